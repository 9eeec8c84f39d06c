package com.zalsavo.faar.service.location.handlers;

import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;

public class CacheClearer implements LocationProcessor {
    public PlaceManager placeManager;

    public CacheClearer(LocationNotifier notifier) {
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
