package com.zalsavo.faar.service.location.sensors;

import com.zalsavo.faar.service.location.LocationListener;

/**
 * Takes location fixes and hands each on to its listeners.
 */
public interface LocationSensor extends LocationListener {
    /**
     * LocationSensorManager tells listeners in the order they were added.
     */
    void addListener(LocationListener listener);
}
