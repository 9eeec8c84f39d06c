/*
 * update() writes through the LocationNotifier into that notifier's buffer, while getLocation()
 * reads the buffer given to this updater. The two agree only when both were built with the same
 * LocationBuffer instance. The other constructor arguments are not kept.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.android.util.Store;
import com.zalsavo.faar.service.common.StoreWrapper;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.cache.LocationBuffer;
import com.zalsavo.faar.service.location.core.PlaceEventPolicy;
import com.zalsavo.faar.service.location.core.SensorFeed;
import com.zalsavo.faar.service.location.handlers.LocationNotifier;
import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;

/**
 * Hands each new location to its tracker, which writes it into the buffer the current location is read from.
 */
public class LocationUpdater {
    private final LocationBuffer buffer;
    private final LocationNotifier tracker;

    public LocationUpdater(WifiScanner scanner, LocationBuffer buffer, PlaceEventPolicy policy, Store store,
                           List<SensorFeed> sensors, StoreWrapper storeWrapper, LocationNotifier tracker, LocationState state) {
        this.buffer = buffer;
        this.tracker = tracker;
    }

    public void update(Location location) {
        tracker.onLocationChanged(location);
    }

    public Location getLocation() {
        return buffer.get();
    }
}
