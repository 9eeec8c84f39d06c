package com.zalsavo.faar.service.places.sync.events;

import com.zalsavo.faar.service.location.PlaceEvent;

/**
 * Keeps place events and tells its listeners of each one added.
 */
public interface PlaceEventStore {
    void add(PlaceEvent event);

    /**
     * Listeners can only be added; this interface has no removal.
     */
    void addListener(Listener listener);

    interface Listener {
        void onPlaceEvent(PlaceEvent event);
    }
}
