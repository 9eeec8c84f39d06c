/*
 * A location processor with the interface's defaults: it lets every update pass and ignores start
 * and stop.
 */
package com.zalsavo.faar.service.location.core;

import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.sensors.impl.BatterySensorImpl;

class BatteryListener implements LocationProcessor {
    PlaceManager placeManager;

    BatteryListener(BatterySensorImpl battery, EventProcessor eventProcessor) {
    }
}
