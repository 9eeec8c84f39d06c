/*
 * Turns location updates into place events: onPlacesUpdated() swaps in the latest places list, and
 * processLocationUpdate() hands that list, the current location and the update's event list to the
 * place tracker, which appends enters and exits. The list starts empty, so updates before the
 * first places arrive add nothing.
 */
package com.zalsavo.faar.service.location.core;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.internal.util.ConfigValueLookup;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.cache.LocationCache;
import com.zalsavo.faar.service.location.sensors.CurrentLocation;
import com.zalsavo.faar.service.location.state.LocationState;
import com.zalsavo.faar.service.places.PlacesListener;
import com.zalsavo.faar.service.places.RegistrationService;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the places last received and adds, on each location update, the places entered and exited at the
 * current location to the update's events.
 */
public class EventProcessor implements LocationProcessor, PlacesListener {
    private final PlaceTracker placeTracker;
    private final CurrentLocation currentLocation;
    /**
     * Volatile because the dispatcher sets it and location updates read it, possibly on other
     * threads; the whole list is replaced, never changed in place here.
     */
    private volatile List<OrganizationPlace> places = Collections.emptyList();

    public EventProcessor(PlaceTracker placeTracker, CurrentLocation currentLocation, ActivityRecognizer activity,
                          Store store, LocationCache cache, RegistrationService registrationService,
                          ConfigValueLookup config, LocalPreferences preferences) {
        this.placeTracker = placeTracker;
        this.currentLocation = currentLocation;
    }

    /**
     * Without a current location, nothing is added.
     */
    @Override
    public boolean processLocationUpdate(LocationState state, List<LocationEvent> events) {
        Location location = currentLocation.getLocation();
        if (location != null) {
            placeTracker.collectEvents(places, events, location);
        }
        // Returns true even when no location is known, so this step never fails an update in
        // GeoHandler.
        return true;
    }

    @Override
    public void onPlacesUpdated(List<OrganizationPlace> places) {
        this.places = places;
    }

    public List<OrganizationPlace> getPlaces() {
        return places;
    }
}
