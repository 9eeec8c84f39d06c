package com.zalsavo.faar.service.screen;

import com.zalsavo.faar.service.location.sensors.ScreenSensor;

/**
 * Plain stand-in: screen state would pace the SDK's server-tuned location sampling, which the
 * project does not hold; nothing reads it.
 */
public class ScreenStateMonitor {
    /**
     * The sensor is not kept; the object has no state.
     */
    public ScreenStateMonitor(ScreenSensor sensor) {
    }
}
