/*
 * Kinds of install change PackageInstalledReceiver reports for the payment module.
 */
package cn.dorvovan.mdbclient.constant;

/**
 * 支付模块安装变化类型
 */
public enum PackageInstallType {
    ADDED,  //安装
    REPLACED,  //更新
    REMOVED  //卸载
}
