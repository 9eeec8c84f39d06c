/*
 * On each location update, copies the battery sensor's current level into the shared store under
 * "battery.level" and ignores the state and events it is handed.
 */
package com.zalsavo.faar.service.location.power;

import com.ralrelix.android.util.Store;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.sensors.impl.BatterySensorImpl;
import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;

/**
 * Records the battery level in the shared store with each location update.
 */
public class BatteryProcessor implements LocationProcessor {
    public static final String BATTERY_LEVEL = "battery.level";
    public PlaceManager placeManager;
    private final Store store;
    private final BatterySensorImpl battery;

    public BatteryProcessor(Store store, BatterySensorImpl battery) {
        this.store = store;
        this.battery = battery;
    }

    @Override
    public boolean processLocationUpdate(LocationState state, List<LocationEvent> events) {
        // The level stays -1 until the sensor has been started and has received a battery
        // broadcast, and in that case the store gets -1.
        store.put(BATTERY_LEVEL, battery.getLevel());
        // Returns true on every call, including when the level is -1.
        return true;
    }
}
