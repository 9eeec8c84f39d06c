/*
 * Passes each places update, on the calling thread, first to the event processor, which keeps the
 * list for later location updates, and then to the place update listener.
 */
package com.zalsavo.faar.service.dispatch;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.core.EventProcessor;
import com.zalsavo.faar.service.location.core.PlaceUpdateListener;
import com.zalsavo.faar.service.places.PlacesListener;

import java.util.List;

/**
 * Hands each places update to the event processor first, then to the place update listener.
 */
public class PlacesUpdateDispatcher implements PlacesListener {
    private final EventProcessor eventProcessor;
    private final PlaceUpdateListener placeUpdateListener;

    public PlacesUpdateDispatcher(EventProcessor eventProcessor, PlaceUpdateListener placeUpdateListener) {
        this.eventProcessor = eventProcessor;
        this.placeUpdateListener = placeUpdateListener;
    }

    @Override
    public void onPlacesUpdated(List<OrganizationPlace> places) {
        // Comes first so the processor already holds the new list when the place update listener
        // is told.
        eventProcessor.onPlacesUpdated(places);
        placeUpdateListener.onPlacesUpdated(places);
    }
}
