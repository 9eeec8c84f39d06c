package com.zalsavo.faar.service.location.core;

import com.zalsavo.faar.service.location.sensors.impl.WifiSensor;

/**
 * The wifi sensor as a feed of location updates.
 */
public class WifiSensorFeed implements SensorFeed {
    /**
     * The sensor is not kept, so the feed holds no state.
     */
    public WifiSensorFeed(WifiSensor sensor) {
    }
}
