/*
 * Keeps the CPU running for one location component: start() takes an Android partial wake lock,
 * tagged with the component, and holds it with no timeout until stop() lets it go.
 */
package com.zalsavo.faar.service;

import android.content.Context;
import android.os.PowerManager;

import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.internal.system.services.WifiProvider;
import com.zalsavo.faar.service.location.ComponentType;
import com.zalsavo.faar.service.location.core.LocationHandler;

/**
 * Holds a partial wake lock for its component from start() until stop().
 */
public class WakeLocker {
    private final PowerManager.WakeLock wakeLock;

    public WakeLocker(LocationHandler handler, ComponentType component, LocalPreferences preferences,
                      Context context, WifiProvider wifiProvider) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "faar:" + component);
        // Not reference counted, so several start() calls are undone by a single stop().
        this.wakeLock.setReferenceCounted(false);
    }

    public void start() {
        wakeLock.acquire();
    }

    public void stop() {
        // Makes stop() do nothing when the lock is not held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
