/*
 * Registers itself for Android's airplane mode broadcast between start() and stop(), and on each
 * broadcast asks its monitor to check the location mode again.
 */
package com.zalsavo.faar.service.location.airplane;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrelix.internal.persistance.LocalPreferences;
import com.zalsavo.faar.service.location.LocationModeMonitor;

/**
 * While started, tells its monitor to check the location mode again whenever airplane mode changes.
 */
public class AirplaneModeBroadcastReceiver extends BroadcastReceiver {
    private final Context context;
    private final LocationModeMonitor monitor;
    /**
     * Guarded by the synchronized start and stop, so the receiver is registered at most once and
     * never unregistered twice, which Android rejects with an exception.
     */
    private boolean registered;

    public AirplaneModeBroadcastReceiver(LocalPreferences preferences, Context context, LocationModeMonitor monitor) {
        this.context = context;
        this.monitor = monitor;
    }

    public synchronized void start() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            registered = true;
        }
    }

    public synchronized void stop() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public void onStop() {
        stop();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no handler given at registration, Android calls this on the main thread; the intent
        // itself is not read.
        monitor.checkLocationMode();
    }
}
