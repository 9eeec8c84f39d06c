package com.zalsavo.faar.service.location.core;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.internal.util.ConfigValueLookup;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.cache.LocationCache;
import com.zalsavo.faar.service.location.sensors.CurrentLocation;
import com.zalsavo.faar.service.places.PlacesListener;
import com.zalsavo.faar.service.places.RegistrationService;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the places last received for the location updates it processes.
 */
public class EventProcessor implements LocationProcessor, PlacesListener {
    private volatile List<OrganizationPlace> places = Collections.emptyList();

    public EventProcessor(PlaceTracker placeTracker, CurrentLocation currentLocation, ActivityRecognizer activity,
                          Store store, LocationCache cache, RegistrationService registrationService,
                          ConfigValueLookup config, LocalPreferences preferences) {
    }

    @Override
    public void onPlacesUpdated(List<OrganizationPlace> places) {
        this.places = places;
    }

    public List<OrganizationPlace> getPlaces() {
        return places;
    }
}
