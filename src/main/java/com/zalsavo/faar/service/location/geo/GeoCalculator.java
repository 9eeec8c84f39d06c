/*
 * Computes the haversine great-circle distance in metres between two locations on a spherical
 * Earth.
 */
package com.zalsavo.faar.service.location.geo;

import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.fusion.DistanceCalculator;

/**
 * Great-circle distances on a spherical Earth.
 */
public class GeoCalculator implements DistanceCalculator {
    /**
     * Results scale linearly with this radius.
     */
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    @Override
    public float distance(Location from, Location to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        // The longitude difference is not wrapped; for 179 and -179 it is -358 degrees, and its
        // squared half-angle sine equals that of 2 degrees, so the result is still correct.
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        // The clamp keeps asin in its domain when rounding pushes sqrt(a) just above 1 near
        // antipodes. Example: (0,0) to (0,1) gives about 111195 m.
        return (float) (2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a))));
    }
}
