/*
 * Re-runs location event collection whenever the place list changes by asking the location manager
 * to refresh; the new places themselves are not read.
 */
package com.zalsavo.faar.service.location.core2;

import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.LocationManager;
import com.zalsavo.faar.service.placeupdates.PlacesListener;

import java.util.List;

public class PlacesRefreshListener implements PlacesListener {
    private static final Logger LOG = LoggerFactory.getLogger(PlacesRefreshListener.class.getName());
    private LocationManager placeRefresher;

    public PlacesRefreshListener(LocationManager locationManager) {
        this.placeRefresher = locationManager;
    }

    @Override
    public final void onPlacesUpdated(List<OrganizationPlace> places) {
        placeRefresher.refresh();
    }
}
