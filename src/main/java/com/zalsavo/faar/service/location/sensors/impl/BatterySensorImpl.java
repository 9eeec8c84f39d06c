/*
 * Between start() and stop(), registers itself for Android's sticky battery-changed broadcast.
 * Because the broadcast is sticky, the current one arrives soon after registration. The level
 * extra goes into a volatile field that getLevel() reads without locking.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ralrelix.internal.persistance.LocalPreferences;

/**
 * While started, keeps the battery level from Android's battery-changed broadcast (-1 until known).
 */
public class BatterySensorImpl extends BroadcastReceiver {
    private final Context context;
    /**
     * Prevents a double registration and prevents unregistering a receiver that is not registered,
     * which throws IllegalArgumentException.
     */
    private boolean registered;
    private volatile int level = -1;

    public BatterySensorImpl(Context context, LocalPreferences preferences) {
        this.context = context;
    }

    public synchronized void start() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
    }

    /**
     * stop() leaves level alone, so getLevel() keeps returning the last value received.
     */
    public synchronized void stop() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The raw EXTRA_LEVEL value, not scaled to percent; a broadcast without it resets the
        // level to -1.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }
}
