/*
 * Turns a sensor sample into an int; implementations choose the scale.
 */
package com.zalsavo.faar.service.location.sensors;

import com.zalsavo.faar.service.location.sampling.SensorSample;

public interface AccuracyEvaluator {
    int evaluate(SensorSample sample);
}
