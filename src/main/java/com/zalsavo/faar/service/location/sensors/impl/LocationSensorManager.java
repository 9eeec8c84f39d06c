/*
 * Hands each location to its listeners in the order they were added and ignores its store
 * argument. It keeps no location, so a listener added later never hears earlier ones.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.android.util.Store;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.sensors.LocationSensor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each location it is told of on to its listeners in the order they were added.
 */
public class LocationSensorManager implements LocationSensor {
    /**
     * Copy-on-write allows adding listeners during a dispatch. A listener added twice is called
     * twice per location.
     */
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

    public LocationSensorManager(Store store) {
    }

    @Override
    public void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        for (LocationListener listener : listeners) {
            // A listener that throws stops the loop, so the listeners after it miss that location.
            listener.onLocationChanged(location);
        }
    }
}
