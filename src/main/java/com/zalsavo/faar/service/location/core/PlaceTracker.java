package com.zalsavo.faar.service.location.core;

import com.ralrelix.internal.persistance.SharedStorage;
import com.zalsavo.faar.service.location.cache.LocationCache;

/**
 * Holds what tracking places needs; no first-commit line asks it to track.
 */
public class PlaceTracker {
    public PlaceTracker(LocationCache cache, PlaceEventPolicy policy, SharedStorage storage) {
    }
}
