package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.sensors.CurrentLocation;

/**
 * A location stack: its current location, its event manager and snapshots of its sensors.
 */
public interface LocationService {
    CurrentLocation getCurrentLocation();

    /**
     * Returns a LocationEventManager, which is a different type from this package's
     * LocationManager.
     */
    LocationEventManager getLocationManager();

    SensorSnapshot createSensorSnapshot();

    void start();

    void stop();
}
