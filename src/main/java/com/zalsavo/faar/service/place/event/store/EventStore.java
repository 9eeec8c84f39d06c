package com.zalsavo.faar.service.place.event.store;

import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

/**
 * The store of the place events the location engine reports.
 */
public interface EventStore extends PlaceEventStore {
}
