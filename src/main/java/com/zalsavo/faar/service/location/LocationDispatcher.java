package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.place.DefaultPlaceService;

/**
 * Hands each location on to the place services registered with it.
 */
public interface LocationDispatcher extends LocationListener {
    /**
     * Takes the concrete DefaultPlaceService, not the PlaceService interface.
     */
    void register(DefaultPlaceService placeService);
}
