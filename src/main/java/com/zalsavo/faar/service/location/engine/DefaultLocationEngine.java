/*
 * Builds a location stack around one place service. The engine creates a single event source,
 * location sensor and dispatcher with itself, and the getters always return those same instances.
 * start() subscribes the event source to the place service, so later place events reach the event
 * source's listeners, whether they were added before or after start(). The dispatcher hands each
 * location to the place services registered with it, in registration order.
 */
package com.zalsavo.faar.service.location.engine;

import android.content.Context;

import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationDispatcher;
import com.zalsavo.faar.service.location.LocationEngine;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.sensors.impl.LocationSensorManager;
import com.zalsavo.faar.service.place.DefaultPlaceService;
import com.zalsavo.faar.service.place.PlaceService;
import com.zalsavo.faar.service.place.event.store.EventStore;
import com.zalsavo.faar.service.screen.ScreenStateMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location engine: its sensor hands fixes to its listeners (the dispatcher), the dispatcher to
 * the place services, whose place events reach the engine's event source.
 */
public class DefaultLocationEngine implements LocationEngine {
    private final PlaceService placeService;
    private final EventSource eventSource = new EventSource();
    /**
     * Built with a null store, which LocationSensorManager's constructor ignores; the sensor only
     * fans locations out to its listeners.
     */
    private final LocationSensor sensor = new LocationSensorManager(null);
    private final Dispatcher dispatcher = new Dispatcher();

    public DefaultLocationEngine(Context context, Object taskRunner, EventStore eventStore, PlaceService placeService,
            ScreenStateMonitor screenStateMonitor, PropertyNotifier propertyNotifier, LocalStorage localStorage,
            Object deviceUtil, Object eventReporter, Object timerService) {
        this.placeService = placeService;
    }

    @Override
    public void start() {
        // Until this runs, the place service does not hand its events to the event source.
        placeService.addListener(eventSource);
    }

    @Override
    public EventSource getEventSource() {
        return eventSource;
    }

    @Override
    public LocationSensor getLocationSensor() {
        return sensor;
    }

    @Override
    public LocationDispatcher getDispatcher() {
        return dispatcher;
    }

    static class Dispatcher implements LocationDispatcher {
        /**
         * Copy-on-write, so register() may run during a dispatch; a loop in progress uses the list
         * as it began and misses services added meanwhile. A service registered twice gets each
         * location twice.
         */
        private final List<DefaultPlaceService> placeServices = new CopyOnWriteArrayList<>();

        @Override
        public void register(DefaultPlaceService service) {
            placeServices.add(service);
        }

        @Override
        public void onLocationChanged(Location location) {
            for (DefaultPlaceService service : placeServices) {
                service.onLocationChanged(location);
            }
        }
    }
}
