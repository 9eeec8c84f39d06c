package com.zalsavo.faar.service.location.fusion;

/**
 * Combines a sensor adapter and filter into one fused sensor state.
 */
public class SensorMerger {
    /**
     * Neither argument is kept, so the merger holds no state.
     */
    public SensorMerger(SensorAdapter adapter, SensorFilter filter) {
    }
}
