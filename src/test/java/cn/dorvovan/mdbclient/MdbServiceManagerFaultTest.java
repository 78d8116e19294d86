/*
 * Checks how MdbServiceManager handles a start while already running, a start whose parameters the
 * service refuses, and a dropped connection. Completion calls are recorded as strings. Each test
 * drives the manager through MdbServiceTestBase.start, then reads back service fields or
 * Robolectric's bound connections.
 */
package cn.dorvovan.mdbclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;

import com.dorvovan.mdbservice.IPaymentCallback;
import com.dorvovan.mdbservice.MdbService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Refused starts, refused parameters and a lost connection
 */
public class MdbServiceManagerFaultTest extends MdbServiceTestBase {

    @Test
    public void aSecondStartWhileRunningIsRefusedAndKeepsTheFirstCallback() {
        start("client-1");
        Recorder second = new Recorder();
        manager.onStart(app, null, new IPaymentCallback.Stub() {
        }, second);
        manager.onClose();

        // Only the first start's callback was registered, so a single close leaves the count at 0.
        assertEquals(List.of("failure -1003"), second.events);
        assertEquals(0, service.callbacks.getRegisteredCallbackCount());
    }

    @Test
    public void aStartAfterRefusedParametersStartsTheService() {
        // A null clientId makes the service's init return NO_CLIENT_ID, which reaches the app as
        // onFailure; the next start must still succeed, so a refused start leaves the manager free
        // to start again.
        start(null);
        start("client-1");

        assertEquals(List.of("failure " + MdbService.NO_CLIENT_ID, "success"), completion.events);
    }

    @Test
    public void aCloseAfterRefusedParametersReleasesTheBinding() {
        start(null);
        manager.onClose();

        // Empty means the refused start's binding was released too.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aReturningServiceGetsTheAppsCallback() {
        start("client-1");
        // Robolectric keeps the manager's own ServiceConnection, so the test can play the system
        // by calling it.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(MDB_SERVICE);
        MdbService returned = Robolectric.setupService(MdbService.class);
        connection.onServiceConnected(MDB_SERVICE, returned.onBind(null));

        // A disconnect gives failure -1004, and reconnecting to a fresh service gives success
        // again; that service then holds the same paymentCallback, so the manager registers it
        // anew.
        assertEquals(List.of("success", "failure -1004", "success"), completion.events);
        assertSame(paymentCallback, returned.callbacks.getRegisteredCallbackItem(0));
    }
}
