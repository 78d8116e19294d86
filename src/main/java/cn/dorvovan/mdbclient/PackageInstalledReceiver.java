/*
 * Turns system package broadcasts into install-change events for the payment module. One static
 * receiver is registered with a package-scheme filter for the added, replaced and removed actions.
 * onReceive drops other packages, maps the action to a PackageInstallType and calls every observer
 * in the static set. The receiver and the observers are held apart, so observers stay registered
 * across unRegisterReceiver and simply hear nothing until the receiver is registered again.
 */
package cn.dorvovan.mdbclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import cn.dorvovan.mdbclient.constant.PackageInstallType;

/**
 * Receives the package added, replaced and removed broadcasts and hands those of the payment
 * module to the registered observers.
 */
public class PackageInstalledReceiver extends BroadcastReceiver {
    private static final String MDB_SERVICE_PACKAGE_NAME = "com.dorvovan.mdbservice";
    /**
     * Copy-on-write, so onReceive can iterate while observers are added or removed without a
     * ConcurrentModificationException; adding one observer twice keeps a single entry, so it is
     * called once per broadcast.
     */
    private static final Set<AppInstalledChangeObserver> observers = new CopyOnWriteArraySet<>();
    /**
     * Non-null exactly while a receiver is registered; both registerReceiver and
     * unRegisterReceiver go by this.
     */
    private static PackageInstalledReceiver receiver;

    /**
     * Register the one receiver; a second call keeps it
     */
    public static void registerReceiver(Context context) {
        // The context of a second call is ignored, and the receiver stays registered on the first
        // call's context.
        if (receiver != null)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // A filter with no data scheme matches only intents without data, and package broadcasts
        // carry a package: URI, so this line is what lets them through.
        filter.addDataScheme("package");
        receiver = new PackageInstalledReceiver();
        context.registerReceiver(receiver, filter);
    }

    public static void unRegisterReceiver(Context context) {
        if (receiver == null)
            return;
        context.unregisterReceiver(receiver);
        // Clearing the field lets a later registerReceiver create and register a fresh receiver.
        receiver = null;
    }

    public static void registerObserver(AppInstalledChangeObserver observer) {
        observers.add(observer);
    }

    public static void unRegisterObserver(AppInstalledChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the payment module's own package counts
        if (!MDB_SERVICE_PACKAGE_NAME.equals(intent.getData().getSchemeSpecificPart()))
            return;
        // The filter lets only the added, replaced and removed actions through
        PackageInstallType type = PackageInstallType.REMOVED;
        // REMOVED is the default, so any action other than added or replaced is reported as
        // removed.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            type = PackageInstallType.ADDED;
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            type = PackageInstallType.REPLACED;
        }
        // Observers run on the thread onReceive runs on, in the order they were added.
        for (AppInstalledChangeObserver observer : observers) {
            observer.onStatusChange(type);
        }
    }
}
