package com.ralrelix.android;

import android.location.Location;

import java.util.List;

/**
 * Told of visits and locations; override what you need. Beacon sightings and delayed visit starts
 * are never reported, since the project scans no beacons and delays no visits.
 */
public class PlaceEventListener {
    public void onVisitStart(Visit visit) {
    }

    public void onVisitEnd(Visit visit) {
    }

    /**
     * The delay is in seconds, unlike Visit's millisecond times.
     */
    public void onVisitStartWithDelay(Visit visit, int delayTimeInSeconds) {
    }

    public void onBeaconSighting(BeaconSighting sighting, List<Visit> visits) {
    }

    /**
     * Does nothing unless overridden.
     */
    public void locationDetected(Location location) {
    }
}
