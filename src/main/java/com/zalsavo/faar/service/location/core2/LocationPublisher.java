/*
 * Turns locations into location events by asking the location store for them, and passes each
 * event to the forwarder given through setListener. A location is either pushed in through
 * onLocation or taken from the source's last known location on refresh. The state passed to
 * setState is only kept and returned by getState.
 */
package com.zalsavo.faar.service.location.core2;

import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationManager;
import com.zalsavo.faar.service.location.LocationState;
import com.zalsavo.faar.service.location.core.LocationEventForwarder;
import com.zalsavo.faar.service.location.places.LocationStore;
import com.zalsavo.faar.service.location.sensors.LocationSource;

import java.util.ArrayList;
import java.util.List;

public class LocationPublisher implements LocationManager {
    private static final Logger LOG = LoggerFactory.getLogger(LocationPublisher.class.getName());
    private LocationStore locationStore;
    private LocationSource locationSource;
    private LocationEventForwarder listener;
    private LocationState currentState;

    public LocationPublisher(LocationStore locationStore, LocationSource locationSource) {
        this.locationStore = locationStore;
        this.locationSource = locationSource;
    }

    @Override
    public final void refresh() {
        // With no last known location, refresh sends nothing.
        Location location = locationSource.getLastLocation();
        if (location != null) {
            for (LocationEvent event : collectFor(location)) {
                // The listener is used without a check, so setListener must come before any call
                // that yields events.
                listener.onLocationEvent(event);
            }
        }
    }

    @Override
    public final void onLocation(Location location) {
        for (LocationEvent event : collectFor(location)) {
            listener.onLocationEvent(event);
        }
    }

    private List<LocationEvent> collectFor(Location location) {
        // A new list per call, filled in place by the store, so calls never share results.
        ArrayList<LocationEvent> events = new ArrayList<>();
        locationStore.collectEvents(events, location);
        return events;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setListener(LocationEventForwarder locationEventForwarder) {
        this.listener = locationEventForwarder;
    }

    @Override
    public final void setState(LocationState locationState) {
        this.currentState = locationState;
    }

    @Override
    public final LocationState getState() {
        return this.currentState;
    }
}
