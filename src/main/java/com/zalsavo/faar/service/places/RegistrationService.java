package com.zalsavo.faar.service.places;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.LocationModeMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes place listeners and location mode monitors; hands each places update on to every listener and
 * each mode check on to every monitor.
 */
public class RegistrationService implements PlacesListener, LocationModeMonitor {
    /**
     * Copy-on-write, so listeners and monitors can be added during a broadcast; the running loop
     * sees the list as it was when the loop began.
     */
    private final List<PlacesListener> placesListeners = new CopyOnWriteArrayList<>();
    private final List<LocationModeMonitor> modeMonitors = new CopyOnWriteArrayList<>();

    public void addPlacesListener(PlacesListener listener) {
        placesListeners.add(listener);
    }

    public void addLocationModeMonitor(LocationModeMonitor monitor) {
        modeMonitors.add(monitor);
    }

    @Override
    public void onPlacesUpdated(List<OrganizationPlace> places) {
        // Every listener gets the same list instance, so one that changes it changes it for the
        // rest. One that throws stops the rest.
        for (PlacesListener listener : placesListeners) {
            listener.onPlacesUpdated(places);
        }
    }

    @Override
    public void checkLocationMode() {
        for (LocationModeMonitor monitor : modeMonitors) {
            monitor.checkLocationMode();
        }
    }
}
