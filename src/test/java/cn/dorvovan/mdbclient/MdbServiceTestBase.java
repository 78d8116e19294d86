/*
 * Shared setup for the manager tests. Before each test a fresh MdbService is created, and
 * Robolectric is told to answer a bind of MDB_SERVICE with its binder. start builds
 * PaymentAppInfo, calls onStart and idles the main looper, so the connection and completion events
 * arrive before any assertion. After each test onClose runs, because the manager and the receiver
 * keep static state that would otherwise carry a binding or an observer into the next test.
 */
package cn.dorvovan.mdbclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dorvovan.mdbservice.IPaymentCallback;
import com.dorvovan.mdbservice.MdbService;
import com.dorvovan.mdbservice.PaymentAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds MdbServiceManager to the stand-in MDB service, as the payment app would, and closes it
 * after each test: the manager and the receiver hold static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MdbServiceTestBase {
    /**
     * Robolectric matches bindService by this component, so it must be the one the manager binds.
     */
    static final ComponentName MDB_SERVICE =
            new ComponentName("com.dorvovan.mdbservice", "com.dorvovan.mdbservice.MdbService");
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * getInstance hands every test the same shared manager, hence the close after each test.
     */
    final MdbServiceManager manager = MdbServiceManager.getInstance();
    final IPaymentCallback paymentCallback = new IPaymentCallback.Stub() {
    };
    /**
     * Events are recorded in call order, so assertions compare whole lists, for example success,
     * failure -1004, success.
     */
    final Recorder completion = new Recorder();
    MdbService service;

    /**
     * Completion callback that writes down each call
     */
    static class Recorder implements ICompletionCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailure(int errCode) {
            events.add("failure " + errCode);
        }

        @Override
        public void onAppUpdate() {
            events.add("update");
        }
    }

    @Before
    public void bindStandIn() {
        // A new service per test, so callbacks and reports start empty and running starts false.
        service = Robolectric.setupService(MdbService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(MDB_SERVICE, service.onBind(null));
        // As on Android, unbindService calls no onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @After
    public void close() {
        // This also runs after tests that closed already, so the manager must accept a second
        // onClose.
        manager.onClose();
    }

    /**
     * Start the manager with a clientId, or none, and let the connection arrive
     */
    void start(String clientId) {
        PaymentAppInfo info = new PaymentAppInfo();
        // Null is allowed here; the service then refuses init with NO_CLIENT_ID.
        info.setClientId(clientId);
        info.setCountryCode("156");
        info.setDecimalPlaces((byte) 2);
        manager.onStart(app, info, paymentCallback, completion);
        // Until the looper is idled, onServiceConnected has not run and the completion list stays
        // empty.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
