package com.zalsavo.faar.service.location.sensors;

import android.content.Context;

import com.ralrelix.internal.persistance.PropertyNotifier;

/**
 * Plain stand-in: screen on/off events would pace the SDK's server-tuned location sampling, which
 * the project does not hold; start() therefore watches nothing.
 */
public class ScreenSensor {
    /**
     * Nothing is kept. start can be called any number of times to no effect.
     */
    public ScreenSensor(Context context, PropertyNotifier propertyNotifier, Object eventReporter) {
    }

    public void start() {
    }
}
