/*
 * Write side of a shared LocationBuffer: each write replaces the location the buffer holds, which
 * a CacheSource reads back.
 */
package com.zalsavo.faar.service.location.cache;

import com.zalsavo.faar.service.location.Location;

/**
 * Writes locations into a buffer.
 */
public class CacheSink {
    private final LocationBuffer buffer;

    public CacheSink(LocationBuffer buffer) {
        this.buffer = buffer;
    }

    public void write(Location location) {
        buffer.put(location);
    }
}
