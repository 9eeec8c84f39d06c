/*
 * On each place list update, pushes the last known location to the Play Services location updates
 * client and waits for the push, blocking the calling thread for up to 5000 ms. With no last
 * location nothing is pushed; failures, timeouts and interrupts are logged and not rethrown.
 */
package com.zalsavo.faar.service.location.core2;

import com.google.android.gms.tasks.Tasks;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.sensors.LocationSource;
import com.zalsavo.faar.service.location.sensors.playservices.LocationUpdatesClient;
import com.zalsavo.faar.service.placeupdates.PlacesListener;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlayServicesUpdater implements PlacesListener {
    private static final Logger LOG = LoggerFactory.getLogger(PlayServicesUpdater.class.getName());
    private LocationSource locationSource;

    PlayServicesUpdater(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    @Override
    public final void onPlacesUpdated(List<OrganizationPlace> list) {
        Location location = this.locationSource.getLastLocation();
        if (location != null) {
            try {
                // Tasks.await throws when called on the main thread, so this listener must be
                // called off it.
                Tasks.await(LocationUpdatesClient.getInstance().updateUserLocation(location), 5000L, TimeUnit.MILLISECONDS);
            } catch (ExecutionException e) {
                LOG.warn("Location push failed: {}", e.getCause().getMessage(), e);
            } catch (InterruptedException e) {
                LOG.warn("Location push interrupted", e);
                // Restores the interrupt flag cleared by the wait so code further up still sees
                // it.
                Thread.currentThread().interrupt();
            } catch (TimeoutException e) {
                LOG.warn("Location push timed out: {}", e.getMessage(), e);
            }
        }
    }
}
