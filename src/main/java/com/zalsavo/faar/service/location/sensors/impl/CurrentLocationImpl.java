/*
 * Stores each new location through the LocationUpdater, and so into the notifier's buffer, before
 * any listener is told. getLocation() reads from the updater's buffer.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.sensors.CurrentLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each new location through its updater, then tells its listeners in the order they were added.
 */
public class CurrentLocationImpl implements CurrentLocation {
    private final LocationUpdater updater;
    /**
     * Copy-on-write, so listeners added during a notification miss that location but hear the next
     * ones.
     */
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

    public CurrentLocationImpl(LocationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    @Override
    public Location getLocation() {
        return updater.getLocation();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Runs before the listeners so the store is updated first; if update() throws, no listener
        // is told.
        updater.update(location);
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }
}
