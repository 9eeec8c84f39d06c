package com.zalsavo.faar.service.location.core;

import com.ralrelix.internal.persistance.SharedStorage;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.cache.LocationCache;
import com.zalsavo.faar.service.location.places.LocationStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which places the device is in, and works out the places it enters and exits at each location.
 */
public class PlaceTracker {
    /**
     * Carries the inside state from one call to the next.
     */
    private final Set<String> inside = new HashSet<>();

    public PlaceTracker(LocationCache cache, PlaceEventPolicy policy, SharedStorage storage) {
    }

    /**
     * Adds an ENTER event for each of the places the location is in and was not, an EXIT for each it left.
     */
    public synchronized void collectEvents(List<OrganizationPlace> places, List<LocationEvent> events, Location location) {
        // Synchronized: the plain HashSet goes along on every call and must not be used by two
        // calls at once.
        LocationStore.collectEvents(places, inside, events, location);
    }
}
