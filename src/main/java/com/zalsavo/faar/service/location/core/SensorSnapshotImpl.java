/*
 * Freezes the current location and wifi on/off state at construction, so later reads give the same
 * values even if the device changes.
 */
package com.zalsavo.faar.service.location.core;

import com.ralrelix.internal.system.services.WifiProvider;
import com.ralrelix.internal.util.SharedUtil;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.SensorSnapshot;
import com.zalsavo.faar.service.location.sensors.CurrentLocation;

/**
 * The current location and whether wifi is on, read once when the snapshot is made.
 */
public class SensorSnapshotImpl implements SensorSnapshot {
    private final Location location;
    private final boolean wifiEnabled;

    public SensorSnapshotImpl(CurrentLocation currentLocation, WifiProvider wifiProvider, SharedUtil sharedUtil) {
        // Kept as read, null included when no location is known.
        this.location = currentLocation.getLocation();
        // Whether wifi is switched on, not whether it is connected.
        this.wifiEnabled = wifiProvider.getWifiManager().isWifiEnabled();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }
}
