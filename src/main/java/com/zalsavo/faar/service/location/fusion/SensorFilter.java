package com.zalsavo.faar.service.location.fusion;

/**
 * Reads filtered sensor readings from a hub.
 */
public class SensorFilter {
    /**
     * The hub is not kept, so the filter holds no state.
     */
    public SensorFilter(SensorHub hub) {
    }
}
