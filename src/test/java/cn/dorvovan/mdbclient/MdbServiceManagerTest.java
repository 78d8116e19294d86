/*
 * Covers one job of MdbServiceManager per test. Start passes the app's parameters and callback to
 * the service, and close undoes start. Reports reach the service only while bound, and install
 * broadcasts reach the app as updates. Every test starts through MdbServiceTestBase, whose @After
 * close keeps the manager's static state from leaking into the next test.
 */
package cn.dorvovan.mdbclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.util.List;

/**
 * One test a job of MdbServiceManager, bound to the stand-in MDB service
 */
public class MdbServiceManagerTest extends MdbServiceTestBase {

    @Test
    public void startInitsAndStartsTheServiceWithTheAppsParameters() {
        start("client-1");

        assertEquals(List.of("success"), completion.events);
        // The service parses these fields from the JSON given to init, so they show what the
        // manager serialised from PaymentAppInfo.
        assertEquals("client-1", service.paymentAppInfo.getClientId());
        assertEquals("156", service.paymentAppInfo.getCountryCode());
        assertEquals(2, service.paymentAppInfo.getDecimalPlaces());
        assertTrue(service.running);
        // The very same object, so the app's callback instance is what gets registered.
        assertSame(paymentCallback, service.callbacks.getRegisteredCallbackItem(0));
    }

    @Test
    public void closeUnregistersStopsAndUnbinds() {
        start("client-1");
        manager.onClose();

        assertEquals(0, service.callbacks.getRegisteredCallbackCount());
        assertFalse(service.running);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // A start after close must succeed again, so close leaves the shared manager ready for
        // reuse.
        start("client-1");
        assertEquals(List.of("success", "success"), completion.events);
    }

    @Test
    public void reportReachesTheServiceAndIsDroppedWhenNotBound() {
        start("client-1");
        String report = "{\"TYPE\":\"TRADE_RESULT\",\"TRADE_RESULT\":true}";
        manager.reportToVMC(report);
        manager.onClose();
        // After close the report is dropped without an exception, so the service holds only the
        // first one.
        manager.reportToVMC(report);

        assertEquals(List.of(report), service.reports);
    }

    @Test
    public void onlyAnAddedOrReplacedPaymentModuleIsAnUpdate() {
        start("client-1");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.dorvovan.mdbservice");
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.dorvovan.mdbservice");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.dorvovan.mdbservice");
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.other");
        manager.onClose();
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.dorvovan.mdbservice");

        // Added and replaced each give one update for the service package; removed gives none,
        // another package gives none, and after close nothing more arrives.
        assertEquals(List.of("success", "update", "update"), completion.events);
    }

    /**
     * Idling after each broadcast records its events before the next broadcast is sent.
     */
    private void broadcast(String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        idle();
    }
}
