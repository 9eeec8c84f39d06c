/*
 * Logs the new time zone id each time the system broadcasts a time zone change, while registered
 * between start and stop.
 */
package com.ralrelix.internal.timezone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * While started, logs each change of the device's time zone.
 */
public class TimeZoneChangeBroadcastReceiver extends BroadcastReceiver {
    private static final Logger LOG = LoggerFactory.getLogger(TimeZoneChangeBroadcastReceiver.class.getName());
    private final Context context;
    /**
     * Guards both calls, so a repeated start registers once and a stop without a start never calls
     * unregisterReceiver, which throws for a receiver that is not registered.
     */
    private boolean registered;

    public TimeZoneChangeBroadcastReceiver(LocalPreferences preferences, Context context) {
        this.context = context;
    }

    /**
     * Synchronized with stop, so concurrent calls cannot register twice.
     */
    public synchronized void start() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
            registered = true;
        }
    }

    public synchronized void stop() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.info("Time zone changed to {}", intent.getStringExtra(Intent.EXTRA_TIMEZONE));
    }
}
