package com.zalsavo.faar.service.location.core;

import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.sensors.impl.BatterySensorImpl;
import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;

class BatteryListener implements LocationProcessor {
    PlaceManager placeManager;

    BatteryListener(BatterySensorImpl battery, EventProcessor eventProcessor) {
    }

    @Override
    public boolean processLocationUpdate(LocationState state, List<LocationEvent> events) {
        return true;
    }

    @Override
    public void onLocationStarted(LocationState state) {
    }

    @Override
    public void onLocationStopped(LocationState state) {
    }
}
