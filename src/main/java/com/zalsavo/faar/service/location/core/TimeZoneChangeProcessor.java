package com.zalsavo.faar.service.location.core;

import com.ralrelix.internal.util.ConfigValueLookup;
import com.ralrelix.internal.util.SharedUtil;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;

class TimeZoneChangeProcessor implements LocationProcessor {
    PlaceManager placeManager;

    TimeZoneChangeProcessor(SharedUtil sharedUtil, ConfigValueLookup config) {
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
