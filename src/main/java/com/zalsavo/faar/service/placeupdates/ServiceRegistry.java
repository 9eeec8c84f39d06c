/*
 * Holds the place event store given at construction and two listener registries, one for places
 * listeners and one for location controllers. onPlacesUpdated passes each list on to the places
 * listeners; controllers are only collected here.
 */
package com.zalsavo.faar.service.placeupdates;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.common.ListenerRegistry;
import com.zalsavo.faar.service.location.BaseLocationController;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

import java.util.List;

/**
 * Takes place listeners and location controllers, holds the place event store, and hands each places
 * update on to every listener.
 */
public class ServiceRegistry {
    private final PlaceEventStore placeEventStore;
    private final ListenerRegistry<PlacesListener> placesListeners = new ListenerRegistry<>();
    private final ListenerRegistry<BaseLocationController> controllers = new ListenerRegistry<>();

    public ServiceRegistry(PlaceEventStore placeEventStore) {
        this.placeEventStore = placeEventStore;
    }

    public void register(PlacesListener listener) {
        placesListeners.add(listener);
    }

    public void register(BaseLocationController controller) {
        controllers.add(controller);
    }

    public PlaceEventStore getPlaceEventStore() {
        return placeEventStore;
    }

    /**
     * The same list instance goes to each listener in turn, so a listener that modifies it changes
     * what later listeners see.
     */
    public void onPlacesUpdated(List<OrganizationPlace> places) {
        for (PlacesListener listener : placesListeners) {
            listener.onPlacesUpdated(places);
        }
    }
}
