package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.internal.util.ConfigValueLookup;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.cache.LocationCache;
import com.zalsavo.faar.service.location.handlers.LocationClearer;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.places.RegistrationService;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes each location into the location cache, then hands it on to its listeners.
 */
public class LocationSensorImpl implements LocationSensor {
    private final LocationCache cache;
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

    public LocationSensorImpl(Store store, LocationCache cache, LocationClearer clearer, PlaceEventStore placeStore,
                              RegistrationService registrationService, ConfigValueLookup config,
                              LocalPreferences preferences) {
        this.cache = cache;
    }

    @Override
    public void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        cache.put(location);
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }
}
