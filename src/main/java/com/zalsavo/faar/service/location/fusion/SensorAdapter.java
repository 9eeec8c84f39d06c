package com.zalsavo.faar.service.location.fusion;

/**
 * Feeds sensor readings into a hub.
 */
public class SensorAdapter {
    /**
     * The hub is not kept, so the adapter holds no state.
     */
    public SensorAdapter(SensorHub hub) {
    }
}
