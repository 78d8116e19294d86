package cn.dorvovan.mdbclient;

import android.content.Context;

import com.dorvovan.mdbservice.IPaymentCallback;
import com.dorvovan.mdbservice.PaymentAppInfo;

/**
 * Client contract for the MDB service. onStart binds and starts it and reports through
 * ICompletionCallback. onClose releases it, and reportToVMC forwards JSON.
 */
public interface MdbService {
    /**
     * start the MDB service
     *
     * @param context           application context
     * @param paymentAppInfo    MDB mdb app startup parameters
     * @param iPaymentCallback  callback for MDB service
     * @param completionCallback callback of mdb service
     */
    void onStart(Context context, PaymentAppInfo paymentAppInfo, IPaymentCallback iPaymentCallback,
                 ICompletionCallback completionCallback);

    /**
     * close the MDB service
     *
     */
    void onClose();

    /**
     * Report information to VMC
     *
     * @param reportData JSON data report to VMC
     */
    void reportToVMC(String reportData);

}
