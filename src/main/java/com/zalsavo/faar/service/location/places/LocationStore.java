package com.zalsavo.faar.service.location.places;

import com.ralrelix.internal.persistance.AppSharedPropertyLocator;
import com.ralrelix.internal.util.TaskTimer;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.common.WakeExtender;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.fusion.DistanceCalculator;
import com.zalsavo.faar.service.location.fusion.SensorMerger;
import com.zalsavo.faar.service.location.geo.GeoCalculator;
import com.zalsavo.faar.service.location.sensors.LocationSource;
import com.zalsavo.faar.service.placeupdates.PlacesListener;
import com.zalsavo.faar.service.placeupdates.ServiceRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the places of the last update and turns each location into enter and exit events for them.
 */
public class LocationStore implements PlacesListener {
    /**
     * Tag set on every event this class creates.
     */
    static final String SOURCE = "location";
    /**
     * GeoCalculator keeps no state, so one instance serves every caller and thread.
     */
    private static final DistanceCalculator CALCULATOR = new GeoCalculator();
    /**
     * Ids of the places the last location was in. The instance methods read and write it only
     * under this object's lock.
     */
    private final Set<String> inside = new HashSet<>();
    private List<OrganizationPlace> places = new ArrayList<>();

    // The events need only the places; the other collaborators are the module's wiring.
    public LocationStore(PlaceCache placeCache, LocationSource locationSource, PlaceStatus placeStatus,
                         WakeExtender wakeExtender, SensorMerger merger, ServiceRegistry registry,
                         TaskTimer timer, AppSharedPropertyLocator preferences) {
    }

    @Override
    public synchronized void onPlacesUpdated(List<OrganizationPlace> places) {
        // Copied, so later changes to the caller's list do not change the places checked. inside
        // is left as it was.
        this.places = new ArrayList<>(places);
    }

    /**
     * Shares the lock with onPlacesUpdated, so one call sees a single places list from start to
     * end.
     */
    public synchronized void collectEvents(List<LocationEvent> events, Location location) {
        collectEvents(places, inside, events, location);
    }

    /**
     * Adds an ENTER event for each place the location is in and was not, an EXIT for each it left;
     * inside holds the ids of the places the location was in and is kept up to date.
     */
    public static void collectEvents(List<OrganizationPlace> places, Set<String> inside, List<LocationEvent> events,
                                     Location location) {
        // Events are appended in place order. The list is never cleared here, so it may already
        // hold events.
        for (OrganizationPlace place : places) {
            boolean contains = place.contains(location, CALCULATOR);
            // add returns false for a place already inside, so staying in a place gives no second
            // ENTER. remove works the same way for EXIT.
            if (contains && inside.add(place.getId())) {
                events.add(event(place, LocationEvent.ENTER, location));
            } else if (!contains && inside.remove(place.getId())) {
                events.add(event(place, LocationEvent.EXIT, location));
            }
        }
    }

    private static LocationEvent event(OrganizationPlace place, String type, Location location) {
        LocationEvent event = new LocationEvent();
        event.place = place;
        event.type = type;
        // The timestamp is the fix's own time, not the time it was processed.
        event.timestamp = location.getTime();
        event.location = location;
        event.source = SOURCE;
        return event;
    }
}
