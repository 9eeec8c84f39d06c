/*
 * Fans each location update, start and stop out to a fixed list of processors, in list order, on
 * the calling thread.
 */
package com.zalsavo.faar.service.location.core;

import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.state.LocationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs location updates, starts and stops through every processor in the order given.
 */
public class GeoHandler implements LocationProcessor {
    private final List<LocationProcessor> processors;

    public GeoHandler(List<LocationProcessor> processors, EventProcessor eventProcessor, ProcessorFactory factory,
                      LocationState locationState, LocationState defaultLocationState) {
        // Copies the list so later changes to the caller's list do not change the processors run.
        this.processors = new ArrayList<>(processors);
    }

    /**
     * Every processor runs, even after one returns false; the result tells whether all succeeded.
     */
    @Override
    public boolean processLocationUpdate(LocationState state, List<LocationEvent> events) {
        boolean succeeded = true;
        for (LocationProcessor processor : processors) {
            // &= rather than && keeps every processor running: results true, false, true give
            // false, yet the third still ran and could add events.
            succeeded &= processor.processLocationUpdate(state, events);
        }
        return succeeded;
    }

    @Override
    public void onLocationStarted(LocationState state) {
        for (LocationProcessor processor : processors) {
            // An exception from one processor skips the ones after it.
            processor.onLocationStarted(state);
        }
    }

    @Override
    public void onLocationStopped(LocationState state) {
        for (LocationProcessor processor : processors) {
            processor.onLocationStopped(state);
        }
    }
}
