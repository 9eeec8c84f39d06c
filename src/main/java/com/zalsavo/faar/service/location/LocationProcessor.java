package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.state.LocationState;

import java.util.List;

/**
 * A step of each location update. By default a step lets the update pass and ignores start and stop.
 */
public interface LocationProcessor {
    default boolean processLocationUpdate(LocationState state, List<LocationEvent> events) {
        // true lets the update pass; GeoHandler still runs the later processors after a false.
        return true;
    }

    default void onLocationStarted(LocationState state) {
    }

    default void onLocationStopped(LocationState state) {
    }
}
