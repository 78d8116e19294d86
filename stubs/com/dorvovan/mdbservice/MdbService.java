/*
 * Stand-in for the MDB service app (com.dorvovan.mdbservice), which drives the MDB bus to the
 * vending machine controller on the device. It keeps what the payment app hands it over the
 * binder, so that the library's jobs run under Robolectric.
 */
package com.dorvovan.mdbservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the MDB service: it keeps the callbacks, the parameters and the reports
 */
public class MdbService extends Service {
    // init - 参数缺少 clientId
    public static final int NO_CLIENT_ID = -1;
    public final RemoteCallbackList<IPaymentCallback> callbacks = new RemoteCallbackList<>();
    public final List<String> reports = new ArrayList<>();
    public PaymentAppInfo paymentAppInfo;
    public boolean running;

    private final IMdbServiceAidl.Stub binder = new IMdbServiceAidl.Stub() {
        @Override
        public void registerCallback(IPaymentCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IPaymentCallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public int init(String json) {
            PaymentAppInfo info = new Gson().fromJson(json, PaymentAppInfo.class);
            if (info.getClientId() == null)
                return NO_CLIENT_ID;
            paymentAppInfo = info;
            return 0;
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public int close() {
            running = false;
            return 0;
        }

        @Override
        public void reportToVMC(String reportData) {
            reports.add(reportData);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
