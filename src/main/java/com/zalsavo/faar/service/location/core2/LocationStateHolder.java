/*
 * Holds one session's latest location and tells each registered listener whenever it is replaced.
 */
package com.zalsavo.faar.service.location.core2;

import com.ralrelix.internal.store.data.DataStore;
import com.ralrelix.internal.util.Scheduler;
import com.zalsavo.faar.service.common.ListenerRegistry;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.LocationSession;
import com.zalsavo.faar.service.location.sensors.LocationSource;

public final class LocationStateHolder implements LocationSession  {
    private final LocationSource locationSource;
    private DataStore storage;
    private Scheduler scheduler;
    private ListenerRegistry<LocationListener> listeners = new ListenerRegistry<LocationListener>();
    private Location currentLocation;

    public LocationStateHolder(LocationSource locationSource, DataStore storage, Scheduler scheduler) {
        this.locationSource = locationSource;
        this.storage = storage;
        this.scheduler = scheduler;
    }

    @Override
    public final void addListener(LocationListener l) {
        listeners.add(l);
    }

    @Override
    public final synchronized Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public final void updateLocation(final Location location) {
        // Only the write is locked, pairing with the synchronized getter so readers see the new
        // value; listeners run after the lock is released, so a slow listener never holds it.
        synchronized (this) {
            currentLocation = location;
        }
        for(LocationListener l : listeners) {
            l.onLocationChanged(location);
        }
    }
}
