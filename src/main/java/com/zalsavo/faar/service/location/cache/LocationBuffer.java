package com.zalsavo.faar.service.location.cache;

import com.zalsavo.faar.service.location.Location;

/**
 * Holds the latest location written to it.
 */
public class LocationBuffer {
    /**
     * A single slot: each put replaces the last location, and no history is kept.
     */
    private Location latest;

    public synchronized void put(Location location) {
        latest = location;
    }

    public synchronized Location get() {
        return latest;
    }
}
