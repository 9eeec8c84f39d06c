package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.internal.store.data.DataStore;
import com.ralrelix.internal.util.Scheduler;
import com.zalsavo.faar.service.location.sensors.SensorRegistry;
import com.zalsavo.faar.service.location.sensors.WifiState;

/**
 * The location stack's sensors; wifi is on when the device says so.
 */
public class SensorSettings implements WifiState, SensorRegistry {
    private final DataStore storage;

    public SensorSettings(DataStore storage, Scheduler scheduler) {
        // The scheduler is not kept.
        this.storage = storage;
    }

    @Override
    public boolean isEnabled() {
        // Read from the data store on every call, not cached.
        return storage.isWifiEnabled();
    }
}
