package com.ralrelix.internal.rest.context;

import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;

/**
 * The REST client together with the SDK storage that the server's data is kept in.
 */
public class RestContext extends RestClient {
    private final LocalStorage storage;

    /**
     * The notifier goes to RestClient for credentials; the storage is held for getStorage.
     */
    public RestContext(LocalStorage storage, PropertyNotifier propertyNotifier) {
        super(propertyNotifier);
        this.storage = storage;
    }

    public LocalStorage getStorage() {
        return storage;
    }
}
