/*
 * A location processor and listener that keeps every default of the processor interface, so
 * updates pass and start and stop are ignored, while each location change it receives is taken in
 * and dropped.
 */
package com.zalsavo.faar.service.location.core;

import com.ralrelix.android.util.Store;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.cache.LocationBuffer;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.sensors.impl.BurstScheduler;
import com.zalsavo.faar.service.location.sensors.impl.LocationSensorManager;
import com.zalsavo.faar.service.location.sensors.impl.WifiSensor;

class BurstNotifier implements LocationProcessor, LocationListener {
    BurstNotifier(WifiSensor wifiSensor, LocationSensorManager sensorManager, BurstScheduler scheduler,
                  LocationBuffer buffer, LocationSensor locationSensor, Store store) {
    }

    /**
     * Does nothing with the location it gets, so registering it changes no result.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
}
