package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;

public interface LocationProcessor {
    boolean processLocationUpdate(LocationState state, List<LocationEvent> events);

    void onLocationStarted(LocationState state);

    void onLocationStopped(LocationState state);
}
