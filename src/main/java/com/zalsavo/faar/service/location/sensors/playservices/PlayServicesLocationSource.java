/*
 * Answers each location request with the last location held by the single LocationUpdatesClient
 * instance, asking it again on every call.
 */
package com.zalsavo.faar.service.location.sensors.playservices;

import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.sensors.LocationSource;

/**
 * The last location the location updates client knows.
 */
public class PlayServicesLocationSource implements LocationSource {
    @Override
    public Location getLastLocation() {
        return LocationUpdatesClient.getInstance().getLastLocation();
    }
}
