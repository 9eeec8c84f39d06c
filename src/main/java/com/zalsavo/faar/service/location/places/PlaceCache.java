package com.zalsavo.faar.service.location.places;

import com.ralrelix.internal.persistance.LocalStorage;
import com.zalsavo.faar.service.location.core.PlaceEventPolicy;
import com.zalsavo.faar.service.location.fusion.SensorMerger;

/**
 * The place-side view of the fused sensor state; the location stack only holds it.
 */
public class PlaceCache {
    /**
     * None of the three arguments is kept.
     */
    public PlaceCache(SensorMerger merger, PlaceEventPolicy policy, LocalStorage storage) {
    }
}
