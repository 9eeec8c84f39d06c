package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.engine.EventSource;
import com.zalsavo.faar.service.location.sensors.LocationSensor;

/**
 * Takes location fixes through its sensor, dispatches them to the place services and reports their
 * place events through its event source.
 */
public interface LocationEngine {
    void start();

    /**
     * Place events reach callers through this source, not through the dispatcher.
     */
    EventSource getEventSource();

    LocationSensor getLocationSensor();

    LocationDispatcher getDispatcher();
}
