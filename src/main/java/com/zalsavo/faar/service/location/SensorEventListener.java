/*
 * Gets sensor samples as they happen and end, and decides whether an update with given events is
 * skipped.
 */
package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.sampling.SensorSample;

import java.util.List;

public interface SensorEventListener {
    void onSensorEvent(SensorSample sample);

    void onSensorEventEnd(SensorSample sample);

    boolean shouldSkipUpdate(SensorSample sample, List<LocationEvent> events);
}
