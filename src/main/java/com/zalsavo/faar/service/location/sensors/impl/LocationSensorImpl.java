/*
 * A location sensor that puts each location into the location cache and then hands it to its
 * listeners through LocationSensorManager. Of its constructor arguments it keeps only the cache
 * and passes the store to the superclass.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.internal.util.ConfigValueLookup;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.cache.LocationCache;
import com.zalsavo.faar.service.location.handlers.LocationClearer;
import com.zalsavo.faar.service.places.RegistrationService;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

/**
 * Writes each location into the location cache, then hands it on to its listeners.
 */
public class LocationSensorImpl extends LocationSensorManager {
    private final LocationCache cache;

    public LocationSensorImpl(Store store, LocationCache cache, LocationClearer clearer, PlaceEventStore placeStore,
                              RegistrationService registrationService, ConfigValueLookup config,
                              LocalPreferences preferences) {
        super(store);
        this.cache = cache;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The cache is written before any listener runs, so listeners can read this location from
        // it. If put() throws, no listener is told.
        cache.put(location);
        super.onLocationChanged(location);
    }
}
