package com.zalsavo.faar.service.location.sensors;

import android.content.Context;

import com.ralrelix.internal.persistance.PropertyNotifier;

/**
 * Plain stand-in: reporting the device's sensor state needs the SDK's server, which the project
 * does not hold.
 */
public class SensorMonitor {
    /**
     * Neither argument is kept, so constructing one has no effect.
     */
    public SensorMonitor(PropertyNotifier propertyNotifier, Context context) {
    }
}
