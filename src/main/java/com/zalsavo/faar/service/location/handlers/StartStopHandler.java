/*
 * A location processor that does not keep the sensor it is built with; its only state is the
 * public placeManager field.
 */
package com.zalsavo.faar.service.location.handlers;

import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.sensors.LocationSensor;

public class StartStopHandler implements LocationProcessor {
    public PlaceManager placeManager;

    public StartStopHandler(LocationSensor sensor) {
    }
}
