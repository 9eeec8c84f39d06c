package com.zalsavo.faar.service.place;

import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

/**
 * Tells its listeners when the device enters or leaves a place.
 */
public interface PlaceService {
    /**
     * There is no way to remove a listener once it is added.
     */
    void addListener(PlaceEventStore.Listener listener);
}
