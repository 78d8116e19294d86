package com.dorvovan.mdbservice;

import com.dorvovan.mdbservice.IPaymentCallback;

/**
 * Binder interface of the MDB service app
 */
interface IMdbServiceAidl {
    void registerCallback(IPaymentCallback callback);

    void unregisterCallback(IPaymentCallback callback);

    /**
     * Initialize the mdb module with the payment parameters as JSON; 0 means success
     */
    int init(String paymentAppInfo);

    void start();

    int close();

    void reportToVMC(String reportData);
}
