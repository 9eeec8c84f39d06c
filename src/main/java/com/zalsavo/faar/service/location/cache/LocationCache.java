package com.zalsavo.faar.service.location.cache;

import com.zalsavo.faar.service.location.Location;

/**
 * Writes locations through its sink and reads the latest back through its source.
 */
public class LocationCache {
    private final CacheSink sink;
    private final CacheSource source;

    /**
     * The sink and the source should share one buffer, or reads will not see the writes.
     */
    public LocationCache(CacheSink sink, CacheSource source) {
        this.sink = sink;
        this.source = source;
    }

    public void put(Location location) {
        sink.write(location);
    }

    /**
     * Null before the first put.
     */
    public Location getLastLocation() {
        return source.read();
    }
}
