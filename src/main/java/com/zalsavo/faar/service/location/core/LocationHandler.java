package com.zalsavo.faar.service.location.core;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.system.services.WifiProvider;
import com.zalsavo.faar.service.StateMonitor;
import com.zalsavo.faar.service.location.LocationEventManager;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.sensors.SensorSource;
import com.zalsavo.faar.service.location.state.LocationState;
import com.zalsavo.faar.service.platform.CoreService;

/**
 * Switches location handling on and off: each switch tells the processors, through the event manager,
 * that location started or stopped.
 */
public class LocationHandler implements PlaceManager {
    private final LocationEventManager locationManager;
    private final LocationState state;
    /**
     * Guarded by this object's lock; repeated enable or disable calls notify the processors only
     * when the state really changes.
     */
    private boolean enabled;

    public LocationHandler(LocationEventManager locationManager, SensorSource sensorSource, CoreService coreService,
                           StateMonitor stateMonitor, Store store, LocationState state, WifiProvider wifiProvider) {
        this.locationManager = locationManager;
        this.state = state;
    }

    public synchronized void enableLocation() {
        if (!enabled) {
            // The flag is set before notifying, so if the notification throws, the handler stays
            // enabled and a retry does not notify again.
            enabled = true;
            // Called under the lock, so start and stop notifications never interleave or swap
            // order.
            locationManager.onLocationStarted(state);
        }
    }

    public synchronized void disableLocation() {
        if (enabled) {
            enabled = false;
            locationManager.onLocationStopped(state);
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    @Override
    public void reloadPlaces() {
        // The event processor already holds the new places: the dispatcher hands them to it first.
    }
}
