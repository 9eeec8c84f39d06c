/*
 * Keeps store values in a HashMap in memory, so they last only as long as this object.
 */
package com.zalsavo.faar.service.common;

import com.ralrelix.android.util.Store;

import java.util.HashMap;
import java.util.Map;

/**
 * A store kept in memory.
 */
public class StoreImpl implements Store {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public synchronized Object get(String key) {
        // A key never put reads as null.
        return values.get(key);
    }

    @Override
    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }
}
