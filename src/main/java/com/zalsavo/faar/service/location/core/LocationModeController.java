/*
 * Switches location handling and the sensor source on or off together whenever the base monitor
 * calls updateLocationState, based on the three conditions that the base class exposes.
 */
package com.zalsavo.faar.service.location.core;

import android.content.Context;

import com.ralrelix.internal.persistance.SharedStorage;
import com.zalsavo.faar.service.location.AbstractLocationModeMonitor;
import com.zalsavo.faar.service.location.sensors.SensorSource;
import com.zalsavo.faar.service.location.sensors.WifiState;

/**
 * Enables or disables location handling and the sensor source whenever the location state is updated.
 */
public final class LocationModeController extends AbstractLocationModeMonitor {
    /**
     * The handler is shared with the rest of the location service; enabling or disabling it here
     * affects every user of it.
     */
    private final LocationHandler locationHandler;
    private final SensorSource sensorSource;

    public LocationModeController(final Context context,
                                  final LocationHandler locationHandler,
                                  final WifiState wifiState,
                                  final SensorSource sensorSource,
                                  final SharedStorage sharedStorage) {

        // The Wi-Fi state and shared storage go to the base monitor, which supplies the enabled,
        // permission and tracking checks.
        super(context, wifiState, sharedStorage);
        this.locationHandler = locationHandler;
        this.sensorSource = sensorSource;
    }

    @Override
    protected final void updateLocationState() {
        // location handling runs only while all three conditions hold
        if (isLocationEnabled()
                && isPermissionGranted()
                && isTrackingAllowed()) {
            // Both are switched in the same call, so the handler and the sensor source stay in
            // step; a failing condition stops both.
            locationHandler.enableLocation();
            sensorSource.start();
        } else {
            locationHandler.disableLocation();
            sensorSource.stop();
        }
    }
}
