package com.zalsavo.faar.service.location.handlers;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.persistance.SharedStorage;
import com.zalsavo.faar.service.location.cache.LocationBuffer;

/**
 * Holds what clearing the current location would touch; no first-commit line asks it to clear.
 */
public class LocationClearer {
    /**
     * None of the four arguments is kept, so constructing one has no effect.
     */
    public LocationClearer(Store store, LocationNotifier notifier, LocationBuffer buffer, SharedStorage storage) {
    }
}
