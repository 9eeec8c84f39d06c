package com.zalsavo.faar.service.location.cache;

import com.zalsavo.faar.service.location.Location;

/**
 * Reads the latest location back from a buffer.
 */
public class CacheSource {
    private final LocationBuffer buffer;

    public CacheSource(LocationBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Null until something has been written to the buffer.
     */
    public Location read() {
        return buffer.get();
    }
}
