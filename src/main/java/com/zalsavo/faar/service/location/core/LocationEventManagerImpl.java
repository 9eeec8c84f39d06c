/*
 * Sits between callers and the processors: location updates, starts and stops go straight to one
 * geo handler, while mode checks go to every monitor added, in the order added.
 */
package com.zalsavo.faar.service.location.core;

import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationEventManager;
import com.zalsavo.faar.service.location.LocationModeMonitor;
import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands location updates, starts and stops to its geo handler, and mode checks to its monitors.
 */
public class LocationEventManagerImpl implements LocationEventManager {
    private final GeoHandler geoHandler;
    /**
     * Copy-on-write, so a monitor can be added while a check is running; that check goes on over
     * the list as it was when it began.
     */
    private final List<LocationModeMonitor> monitors = new CopyOnWriteArrayList<>();

    public LocationEventManagerImpl(GeoHandler geoHandler) {
        this.geoHandler = geoHandler;
    }

    @Override
    public void addModeMonitor(LocationModeMonitor monitor) {
        monitors.add(monitor);
    }

    @Override
    public void checkLocationMode() {
        for (LocationModeMonitor monitor : monitors) {
            monitor.checkLocationMode();
        }
    }

    @Override
    public boolean processLocationUpdate(LocationState state, List<LocationEvent> events) {
        // The result is the geo handler's: true only if every processor returned true.
        return geoHandler.processLocationUpdate(state, events);
    }

    @Override
    public void onLocationStarted(LocationState state) {
        geoHandler.onLocationStarted(state);
    }

    @Override
    public void onLocationStopped(LocationState state) {
        geoHandler.onLocationStopped(state);
    }
}
