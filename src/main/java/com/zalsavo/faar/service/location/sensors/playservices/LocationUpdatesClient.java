/*
 * A process-wide singleton: init() builds it from the application context, and getInstance()
 * returns null until then. Between start() and stop() it listens to Android's LocationManager.
 * Android fixes and locations passed to updateUserLocation() overwrite the same lastLocation
 * field. getLastLocation() prefers that field and otherwise scans the enabled providers for the
 * newest last known fix. Every instance method locks the instance, so main-looper callbacks and
 * callers on other threads never interleave.
 */
package com.zalsavo.faar.service.location.sensors.playservices;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.location.Location;

/**
 * Asks Android's LocationManager for location updates and keeps the last location it got or was given.
 */
public class LocationUpdatesClient implements LocationListener {
    private static final Logger LOG = LoggerFactory.getLogger(LocationUpdatesClient.class.getName());
    /**
     * Storage key for the update interval in milliseconds; DEFAULT_INTERVAL_MILLIS is the
     * fallback.
     */
    static final String INTERVAL_KEY = "android_flp_update_interval_millis";
    private static final long DEFAULT_INTERVAL_MILLIS = 60_000L;
    private static LocationUpdatesClient instance;
    private final Context context;
    /**
     * Becomes true only once updates were requested; a start() that finds no provider leaves it
     * unchanged.
     */
    private boolean active;
    private Location lastLocation;

    private LocationUpdatesClient(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new LocationUpdatesClient(context.getApplicationContext());
    }

    public static synchronized LocationUpdatesClient getInstance() {
        return instance;
    }

    public synchronized boolean isActive() {
        return active;
    }

    /**
     * Requests updates from the best enabled provider at the interval the SDK's storage sets.
     */
    public synchronized void start() {
        // new Criteria() sets no requirements, and enabledOnly=true skips disabled providers, so
        // null means no provider is enabled.
        String provider = manager().getBestProvider(new Criteria(), true);
        if (provider == null) {
            LOG.warn("No location provider is enabled");
            return;
        }
        long interval = LocalStorage.longOrDefault(
                new LocalStorage(context).getObject(INTERVAL_KEY, Long.class), DEFAULT_INTERVAL_MILLIS);
        // minDistance 0 means any movement can trigger an update. Callbacks run on the main
        // looper. Without location permission this throws SecurityException to the caller, and
        // active stays false.
        manager().requestLocationUpdates(provider, interval, 0f, this, Looper.getMainLooper());
        active = true;
    }

    public synchronized void stop() {
        manager().removeUpdates(this);
        // stop() does not clear lastLocation, so getLastLocation() keeps returning the last fix.
        active = false;
    }

    public synchronized Task<Location> updateUserLocation(Location location) {
        // The given location wins until the next Android fix replaces it; the returned task is
        // already complete.
        lastLocation = location;
        return Tasks.forResult(location);
    }

    /**
     * The last location received or given, else Android's newest last known fix; null when none.
     */
    public synchronized Location getLastLocation() {
        // A received or given location is returned even when Android holds a newer fix.
        if (lastLocation != null) {
            return lastLocation;
        }
        android.location.Location newest = null;
        try {
            for (String provider : manager().getProviders(true)) {
                android.location.Location fix = manager().getLastKnownLocation(provider);
                // Keeps the fix with the largest time; gps at 1000 and network at 2000 gives
                // network.
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            // Fixes compared before the exception are still returned.
            LOG.warn("No location permission: {}", e.getMessage());
        }
        // The result is not stored in lastLocation, so each call repeats the scan.
        return newest == null ? null : toLocation(newest);
    }

    @Override
    public synchronized void onLocationChanged(android.location.Location location) {
        lastLocation = toLocation(location);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location toLocation(android.location.Location fix) {
        // Only latitude, longitude, accuracy and time are copied; altitude, speed, bearing and
        // provider are dropped.
        return new Location(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getTime());
    }
}
