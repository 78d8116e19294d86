package cn.dorvovan.mdbclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.dorvovan.mdbclient.constant.PackageInstallType;

import com.google.gson.GsonBuilder;
import com.dorvovan.mdbservice.IMdbServiceAidl;
import com.dorvovan.mdbservice.IPaymentCallback;
import com.dorvovan.mdbservice.PaymentAppInfo;

/**
 * Singleton that binds to the MDB service app and starts it with the payment parameters. It also
 * relays module install changes to the completion callback.
 */
public class MdbServiceManager implements MdbService, AppInstalledChangeObserver {
    private Context mContext;
    private PaymentAppInfo mPaymentInfo;
    private int errCode = 0;
    // Whether the mdb service is connected and started
    private boolean isServiceConnected = false;
    // Whether bindService was called and the binding is not yet released
    private boolean isServiceBound = false;
    private ICompletionCallback iCompletionCallback;
    private static boolean registerReceiver = false;
    private static volatile MdbServiceManager instance ;

    private static final String TAG = MdbServiceManager.class.getSimpleName();

    /**
     * Double-checked locking. The volatile instance means other threads never see a half-built
     * object.
     */
    public static MdbServiceManager getInstance() {
        if (instance == null) {
            synchronized (MdbServiceManager.class) {
                if (instance == null) {
                    instance = new MdbServiceManager();
                }
            }
        }
        return instance;
    }

    private static boolean isRegisterReceiver() {
        return registerReceiver;
    }

    private static void setRegisterReceiver(boolean bRegisterReceiver) {
        MdbServiceManager.registerReceiver = bRegisterReceiver;
    }

    private boolean isServiceConnected() {
        return isServiceConnected;
    }

    private void setConnectService(boolean serviceConnected) {
        isServiceConnected = serviceConnected;
    }
    private void debugLog(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void onStart(Context context, PaymentAppInfo paymentAppInfo, IPaymentCallback iPaymentCallback, ICompletionCallback completionCallback) {
        // The flag turns true only inside startMdbService, after the connection arrives.
        if (!isServiceConnected()) { // If the mdb service is not connected, try to connect
            // Save the passed parameters
            this.mContext = context;
            this.iPaymentCallback = iPaymentCallback;
            this.iCompletionCallback = completionCallback;
            this.mPaymentInfo = paymentAppInfo;
            bindMdbService();
            PackageInstalledReceiver.registerReceiver(mContext);
            setRegisterReceiver(true);
        } else {
            // mdb service is already running
            completionCallback.onFailure(-1003);
        }
    }
    /**
     * This needs a prior onStart and a live connection. A failed unregister still lets close run,
     * and the close result lands in errCode.
     */
    private void closeDevice(){
        if (mContext == null || mPaymentInfo == null)
            return;
        if (!isServiceConnected()) // If the mdb service is not connected, return directly
            return;
        if(mdbServiceAidl != null) {
            try {
                try {
                    if (iPaymentCallback != null) {
                        mdbServiceAidl.unregisterCallback(iPaymentCallback);
                    }
                }catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Send close
                errCode = mdbServiceAidl.close();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onClose() {
        // Observer and receiver go first, so no install event triggers onAppUpdate during
        // teardown.
        if (isRegisterReceiver()) {
            PackageInstalledReceiver.unRegisterObserver(this);
            PackageInstalledReceiver.unRegisterReceiver(mContext);
            setRegisterReceiver(false);
        }
        closeDevice();
        // This must follow closeDevice. It clears the flag and the interface that closeDevice
        // checks, so reversing the order would skip close.
        unBindService();
    }

    @Override
    public void reportToVMC(String reportData) {
        // When not bound, the report is dropped silently. A RemoteException is only printed.
        if(mdbServiceAidl != null) {
            try {
                mdbServiceAidl.reportToVMC(reportData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    private IPaymentCallback iPaymentCallback = null;
    /**
     * Static, so the bound interface is shared across the process. Null means not bound or
     * disconnected.
     */
    private static IMdbServiceAidl mdbServiceAidl = null;
    private final String MDB_SERVICE_PACKAGE_NAME = "com.dorvovan.mdbservice";
    private final String MDB_SERVICE_CLASS_NAME = "com.dorvovan.mdbservice.MdbService";

    /**
     * bind mdb Module service
     */
    private void bindMdbService() {
        // An interface already exists, so no bind happens: start the service on it.
        if (null != mdbServiceAidl) {
            debugLog("mdbServiceAidl != null");
            startMdbService();
           return;
        }
        debugLog("start to call bindMdbService()");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(MDB_SERVICE_PACKAGE_NAME, MDB_SERVICE_CLASS_NAME));
        // Binding is asynchronous. Startup continues in onServiceConnected, and BIND_AUTO_CREATE
        // starts the service if needed.
        mContext.bindService(intent, mdbServiceConn, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }
    /**
     * mdb service connection handle
     */
    private final ServiceConnection mdbServiceConn = new ServiceConnection() {
        /**
         * if connected to the service, this function will be called
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            debugLog("call onServiceConnected()");
            mdbServiceAidl = IMdbServiceAidl.Stub.asInterface(service);
            startMdbService();
        }

        /**
         * if disconnected from the service, this function will be called
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android keeps the binding after a disconnect. If the service comes back,
            // onServiceConnected runs again and reruns startMdbService with the app's callback.
            mdbServiceAidl = null;
            setConnectService(false);
            debugLog("mdbServiceAidl onServiceDisconnected");
            // mdb service disconnected
            iCompletionCallback.onFailure(-1004);
        }
    };

    /**
     * disconnect from mdb service
     */
    private void unBindService() {
        // The binding is released even when init failed or the service disconnected.
        if (!isServiceBound) {
            return;
        }
        debugLog("call unbindService()");
        mContext.unbindService(mdbServiceConn);
        isServiceBound = false;
        iPaymentCallback = null;
        setConnectService(false);
        mdbServiceAidl = null;
    }
    /**
     * Start initialization and callback management service, start mdb service
     */
    private void startMdbService(){
        try {
            // The flag is set before init, so a failed init clears it again below.
            mdbServiceAidl.registerCallback(iPaymentCallback);
            setConnectService(true);
            // Initialize mdb service, start mdb module
            String sPaymentAppInfo = new GsonBuilder().create().toJson(mPaymentInfo);
            debugLog("sPaymentAppInfo:" + sPaymentAppInfo);
            // Gson serializes the parameters as JSON. 0 means success, and any other code goes to
            // onFailure unchanged.
            errCode = mdbServiceAidl.init(sPaymentAppInfo);
            debugLog("mdbService init:" + errCode);
            if (0 == errCode) {
                mdbServiceAidl.start();
                iCompletionCallback.onSuccess();
                // Registered only after a successful start, so onAppUpdate is sent only for a
                // running service.
                PackageInstalledReceiver.registerObserver(this);
            } else {
                setConnectService(false);
                iCompletionCallback.onFailure(errCode);
            }
        }catch (RemoteException e) {
            // On a remote failure, neither onSuccess nor onFailure is called.
            e.printStackTrace();
        }
    }
    /**
     * Report to APP that mdb module is updated
     * @param packageInstallType update the status of the module
     */
    @Override
    public void onStatusChange(PackageInstallType packageInstallType) {
        debugLog("packageInstallType:" + packageInstallType);
        // Only REPLACED and ADDED count as an update. Other install types are ignored.
        if (packageInstallType == PackageInstallType.REPLACED || packageInstallType == PackageInstallType.ADDED) {
            iCompletionCallback.onAppUpdate();
        }
    }
}
