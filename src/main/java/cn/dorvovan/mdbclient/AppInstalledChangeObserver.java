package cn.dorvovan.mdbclient;

import cn.dorvovan.mdbclient.constant.PackageInstallType;

/**
 * Observer of install changes of the payment module
 */
public interface AppInstalledChangeObserver {
    /**
     * The payment module was installed, updated or removed
     *
     * @param packageInstallType the install change
     */
    void onStatusChange(PackageInstallType packageInstallType);
}
