package com.zalsavo.faar.service.common;

import com.ralrelix.android.util.Store;

/**
 * Reads and writes through to the store it wraps.
 */
public class StoreWrapper implements Store {
    private final Store store;

    public StoreWrapper(Store store) {
        // Every call passes straight through; this wrapper adds no caching and no locking of its
        // own.
        this.store = store;
    }

    @Override
    public Object get(String key) {
        return store.get(key);
    }

    @Override
    public void put(String key, Object value) {
        store.put(key, value);
    }
}
