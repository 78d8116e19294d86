/*
 * Runs a payment app's whole round against the MDB service under Robolectric. It hands a bind of
 * the service component to the service's binder, then starts the manager with payment parameters
 * and a completion callback. It sends two JSON reports, delivers a package replaced broadcast and
 * closes. Each step that posts work to the main looper is followed by idling it, so the printed
 * service fields show the state after the connection or broadcast has been handled.
 */
package cn.dorvovan.mdbclient.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.dorvovan.mdbclient.ICompletionCallback;
import cn.dorvovan.mdbclient.MdbServiceManager;
import cn.dorvovan.mdbclient.constant.LogLevel;
import cn.dorvovan.mdbclient.constant.ReportKey;
import cn.dorvovan.mdbclient.constant.ReportType;

import com.dorvovan.mdbservice.IPaymentCallback;
import com.dorvovan.mdbservice.MdbService;
import com.dorvovan.mdbservice.PaymentAppInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A payment app's use of the library, against the stand-in MDB service under Robolectric:
 * mvn -q test -Dtest=MdbClientExample
 */
@RunWith(RobolectricTestRunner.class)
public class MdbClientExample {

    @Test
    public void run() {
        // The host's part: the MDB service app answers the bind
        Application app = RuntimeEnvironment.getApplication();
        MdbService service = Robolectric.setupService(MdbService.class);
        // Robolectric answers any bindService for this component with the service's own binder, so
        // the manager's connection receives it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.dorvovan.mdbservice", "com.dorvovan.mdbservice.MdbService"),
                service.onBind(null));
        // Android calls no onServiceDisconnected on unbindService; keeping Robolectric the same
        // stops onClose from also running the disconnect path, which MdbServiceManagerFaultTest
        // shows reporting failure -1004.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);

        // The app's part: start the service with the payment parameters
        PaymentAppInfo info = new PaymentAppInfo();
        info.setClientId("client-1");
        info.setCountryCode("156");
        info.setDecimalPlaces((byte) 2);
        info.setResponseTime((byte) 5);
        // The log level travels as the enum's ordinal, so the number sent depends on the order of
        // the constants in LogLevel.
        info.setLogLevel(LogLevel.DEBUG.ordinal());
        MdbServiceManager manager = MdbServiceManager.getInstance();
        // This payment callback overrides nothing; the service only registers it.
        manager.onStart(app, info, new IPaymentCallback.Stub() {
        }, new ICompletionCallback() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess");
            }

            @Override
            public void onFailure(int errCode) {
                System.out.println("onFailure " + errCode);
            }

            @Override
            public void onAppUpdate() {
                System.out.println("onAppUpdate");
            }
        });
        // The connection is delivered on the main looper, so only after idling has
        // onServiceConnected run and the printed clientId, running flag and callback count reflect
        // init, start and registration.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("service: clientId " + service.paymentAppInfo.getClientId() + ", running "
                + service.running + ", callbacks " + service.callbacks.getRegisteredCallbackCount());

        JsonObject session = new JsonObject();
        // Each report is a JSON object keyed by ReportKey constants, with its type given as the
        // ReportType constant's name.
        session.addProperty(ReportKey.TYPE, ReportType.BEGIN_SESSION.name());
        session.addProperty(ReportKey.FUNDS, 150);
        manager.reportToVMC(session.toString());
        JsonObject result = new JsonObject();
        result.addProperty(ReportKey.TYPE, ReportType.TRADE_RESULT.name());
        result.addProperty(ReportKey.TRADE_RESULT, true);
        manager.reportToVMC(result.toString());
        System.out.println("service: reports " + service.reports);

        // The service package is the URI's scheme-specific part, which PackageInstalledReceiver
        // compares; a replaced broadcast for it is expected to reach the completion callback as
        // onAppUpdate.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.dorvovan.mdbservice")));
        shadowOf(Looper.getMainLooper()).idle();

        // Afterwards running should print false and the callback count 0, as
        // MdbServiceManagerTest.closeUnregistersStopsAndUnbinds asserts.
        manager.onClose();
        System.out.println("service: running " + service.running + ", callbacks "
                + service.callbacks.getRegisteredCallbackCount());
    }
}
