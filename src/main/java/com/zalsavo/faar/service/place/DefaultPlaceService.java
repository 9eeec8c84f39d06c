/*
 * Turns a stream of locations into place enter and exit events. Each onLocationChanged call tests
 * every stored PlaceBubble against the location with the GeoCalculator and compares the matching
 * set with the set kept from the previous call. It then emits EXIT for places dropped and ENTER
 * for places gained. The inside map is the only state carried between calls. It starts empty, so
 * the first location yields ENTER for every place it falls in. Events reach the listeners
 * registered through addListener.
 */
package com.zalsavo.faar.service.place;

import com.ralrelix.internal.rest.context.RestConfig;
import com.ralrelix.internal.rest.context.RestEntityStore;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.PlaceBubble;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationDispatcher;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.PlaceEvent;
import com.zalsavo.faar.service.location.geo.GeoCalculator;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;
import com.zalsavo.faar.service.time.TimeProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Compares each location with the stored places and tells its listeners of each place entered or
 * left.
 */
public class DefaultPlaceService implements PlaceService, LocationListener {
    public LocationDispatcher dispatcher;
    private final GeoCalculator calculator;
    private final RestEntityStore<PlaceBubble> places;
    private final TimeProvider timeProvider;
    /**
     * A copy-on-write list lets listeners be added while emit is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<PlaceEventStore.Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by place id in the order places.getAll() returned them; replaced as a whole on each
     * location, never edited in place.
     */
    private Map<String, PlaceBubble> inside = new LinkedHashMap<>();

    /**
     * Only the calculator, the place store and the time provider are kept; the other arguments are
     * accepted and dropped.
     */
    public DefaultPlaceService(RestConfig restConfig, PlacePreferences preferences, PlaceNotifier notifier,
            Object placeHistory, GeoCalculator calculator, RestEntityStore<PlaceBubble> places, Object cache,
            TimeProvider timeProvider) {
        this.calculator = calculator;
        this.places = places;
        this.timeProvider = timeProvider;
    }

    @Override
    public void addListener(PlaceEventStore.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        Map<String, PlaceBubble> now = new LinkedHashMap<>();
        for (PlaceBubble place : places.getAll()) {
            if (place.contains(location, calculator)) {
                now.put(place.getId(), place);
            }
        }
        // All exits go out before any entries, so a device moving straight from place A to place B
        // reports EXIT A, then ENTER B.
        for (PlaceBubble place : inside.values()) {
            if (!now.containsKey(place.getId())) {
                emit(LocationEvent.EXIT, place, location);
            }
        }
        for (PlaceBubble place : now.values()) {
            if (!inside.containsKey(place.getId())) {
                emit(LocationEvent.ENTER, place, location);
            }
        }
        // Swapping in the new set is what keeps a place that stays matched silent on later calls;
        // without it, every call would repeat ENTER.
        inside = now;
    }

    private void emit(String type, PlaceBubble place, Location location) {
        PlaceEvent event = new PlaceEvent();
        if (place instanceof OrganizationPlace) {
            event.organizationId = ((OrganizationPlace) place).getOrganizationId();
        }
        event.type = type;
        event.place = place;
        // The timestamp is taken when the event is emitted, not from the location.
        event.timestamp = timeProvider.currentTimeMillis();
        event.location = location;
        // Every event is tagged "GPS", whatever produced the location.
        event.source = "GPS";
        for (PlaceEventStore.Listener listener : listeners) {
            listener.onPlaceEvent(event);
        }
    }
}
