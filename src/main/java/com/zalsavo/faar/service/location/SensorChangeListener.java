/*
 * A callback, with no arguments, called on a sensor change.
 */
package com.zalsavo.faar.service.location;

public interface SensorChangeListener {
    void onSensorsChanged();
}
