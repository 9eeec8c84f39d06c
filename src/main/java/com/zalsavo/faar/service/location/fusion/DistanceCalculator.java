package com.zalsavo.faar.service.location.fusion;

import com.zalsavo.faar.service.location.Location;

/**
 * GeoCalculator implements this on a spherical Earth.
 */
public interface DistanceCalculator {
    /**
     * The distance in metres between the two locations.
     */
    float distance(Location from, Location to);
}
