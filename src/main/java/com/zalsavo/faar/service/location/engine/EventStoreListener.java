package com.zalsavo.faar.service.location.engine;

import com.zalsavo.faar.service.location.PlaceEvent;
import com.zalsavo.faar.service.place.event.store.EventStore;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

/**
 * Adds each place event it hears of to the event store.
 */
public class EventStoreListener implements PlaceEventStore.Listener {
    private final EventStore store;

    public EventStoreListener(EventStore store) {
        this.store = store;
    }

    /**
     * Each event is passed to the store as it comes, on the thread that heard it.
     */
    @Override
    public void onPlaceEvent(PlaceEvent event) {
        store.add(event);
    }
}
