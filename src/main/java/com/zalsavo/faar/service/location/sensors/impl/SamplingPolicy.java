package com.zalsavo.faar.service.location.sensors.impl;

/**
 * The share of sensor samples (0 to 1) whose location update may be skipped at random.
 */
public class SamplingPolicy {
    public final double probability;

    /**
     * At 1 every sample's update may be skipped, at 0 none.
     */
    public SamplingPolicy(double probability) {
        this.probability = probability;
    }
}
