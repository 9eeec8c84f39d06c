package com.zalsavo.faar.service;

import android.content.Context;

import com.zalsavo.faar.service.location.LocationDispatcher;
import com.zalsavo.faar.service.location.LocationEngine;
import com.zalsavo.faar.service.location.sensors.ScreenSensor;
import com.zalsavo.faar.service.location.sensors.SensorMonitor;
import com.zalsavo.faar.service.place.PlaceService;
import com.zalsavo.faar.service.place.event.store.EventStore;
import com.zalsavo.faar.service.screen.ScreenStateMonitor;
import com.zalsavo.faar.sync.SyncManager;
import com.zalsavo.faar.sync.SyncScheduler;

/**
 * The location and place services, built once per process by the SDK's set-up.
 */
public class ServiceRegistry {
    /**
     * Process-wide context; null until the set-up assigns it.
     */
    public static Context context;
    /**
     * Static, so every caller in the process shares one registry; null until the set-up assigns
     * it.
     */
    public static ServiceRegistry instance;

    public PlaceService placeService;
    // A place cache and a task runner belong to the SDK's server sync, which the project does not hold.
    public Object cache;
    public Object taskRunner;
    public EventStore eventStore;
    public ScreenSensor screenSensor;
    public ScreenStateMonitor screenStateMonitor;
    public LocationEngine locationEngine;
    public SensorMonitor sensorMonitor;
    public LocationDispatcher locationDispatcher;
    public SyncManager syncManager;
    public SyncScheduler syncScheduler;
}
