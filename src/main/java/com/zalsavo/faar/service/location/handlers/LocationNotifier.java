/*
 * A location listener that puts each location into the buffer it was given; it does not keep the
 * store.
 */
package com.zalsavo.faar.service.location.handlers;

import com.ralrelix.android.util.Store;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.cache.LocationBuffer;

/**
 * Writes each location it is told of into the shared buffer.
 */
public class LocationNotifier implements LocationListener {
    private final LocationBuffer buffer;

    public LocationNotifier(Store store, LocationBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Anything reading this same buffer, such as LocationUpdater.getLocation(), reads from
        // where this writes; a null location goes to put() unchanged.
        buffer.put(location);
    }
}
