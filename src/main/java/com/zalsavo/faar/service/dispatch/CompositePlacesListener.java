/*
 * Fans one places update out to three listeners in a fixed order: the location store, then the
 * refresher, then the Play services updater, each given the same list.
 */
package com.zalsavo.faar.service.dispatch;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.core2.PlacesRefreshListener;
import com.zalsavo.faar.service.location.core2.PlayServicesUpdater;
import com.zalsavo.faar.service.location.places.LocationStore;
import com.zalsavo.faar.service.placeupdates.PlacesListener;

import java.util.Arrays;
import java.util.List;

/**
 * Hands each places update to the store first, then to the refresher and the Play services updater.
 */
public class CompositePlacesListener implements PlacesListener {
    private final List<PlacesListener> listeners;

    public CompositePlacesListener(LocationStore store, PlacesRefreshListener refresher, PlayServicesUpdater updater) {
        // Arrays.asList gives a fixed-size list, so the three listeners cannot change after
        // construction.
        this.listeners = Arrays.asList(store, refresher, updater);
    }

    @Override
    public void onPlacesUpdated(List<OrganizationPlace> places) {
        // Runs synchronously in list order; an exception from one listener stops the ones after
        // it.
        for (PlacesListener listener : listeners) {
            listener.onPlacesUpdated(places);
        }
    }
}
