/*
 * Makes RestContext objects that all share the storage and property notifier given at
 * construction.
 */
package com.ralrelix.internal.rest.context;

import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;

public class RestContextFactory {
    private final LocalStorage storage;
    private final PropertyNotifier propertyNotifier;

    public RestContextFactory(LocalStorage storage, PropertyNotifier propertyNotifier) {
        this.storage = storage;
        this.propertyNotifier = propertyNotifier;
    }

    /**
     * Each call returns a new context; none is cached or reused.
     */
    public RestContext createContext() {
        return new RestContext(storage, propertyNotifier);
    }
}
