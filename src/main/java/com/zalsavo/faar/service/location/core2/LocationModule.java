/*
 * Builds and wires the location subsystem once, in its constructor, and then hands out the
 * location source, the manager and new sessions. Sensor pieces feed a place cache and a location
 * store; the store backs a LocationPublisher whose events go to a forwarder over the registry's
 * place event store. Place list updates from the registry reach the store, a publisher refresh and
 * a push of the last location to Play Services, while the geofence controller is registered with
 * the registry and given to an airplane-mode receiver.
 */
package com.zalsavo.faar.service.location.core2;

import android.content.Context;

import com.ralrelix.internal.persistance.AppSharedPropertyLocator;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.store.data.DataStore;
import com.ralrelix.internal.util.Scheduler;
import com.ralrelix.internal.util.TaskTimer;
import com.zalsavo.faar.service.common.ServiceConfig;
import com.zalsavo.faar.service.common.WakeExtender;
import com.zalsavo.faar.service.dispatch.CompositePlacesListener;
import com.zalsavo.faar.service.location.LocationComponent;
import com.zalsavo.faar.service.location.LocationManager;
import com.zalsavo.faar.service.location.LocationSession;
import com.zalsavo.faar.service.location.airplane.AirplaneModeBroadcastReceiver;
import com.zalsavo.faar.service.location.fusion.SensorAdapter;
import com.zalsavo.faar.service.location.fusion.SensorFilter;
import com.zalsavo.faar.service.location.fusion.SensorHub;
import com.zalsavo.faar.service.location.fusion.SensorMerger;
import com.zalsavo.faar.service.location.places.LocationStore;
import com.zalsavo.faar.service.location.places.PlaceCache;
import com.zalsavo.faar.service.location.core.PlaceEventPolicy;
import com.zalsavo.faar.service.location.core.LocationEventForwarder;
import com.zalsavo.faar.service.location.places.PlaceStatus;
import com.zalsavo.faar.service.location.sampling.SensorSample;
import com.zalsavo.faar.service.location.sensors.LocationSource;
import com.zalsavo.faar.service.location.sensors.SensorsMonitor;
import com.zalsavo.faar.service.location.sensors.impl.SensorSettings;
import com.zalsavo.faar.service.location.sensors.playservices.GeofenceClient;
import com.zalsavo.faar.service.location.sensors.playservices.LocationUpdatesClient;
import com.zalsavo.faar.service.location.sensors.playservices.PlayServicesLocationSource;
import com.zalsavo.faar.service.placeupdates.PlacesListener;
import com.zalsavo.faar.service.placeupdates.ServiceRegistry;

public final class LocationModule implements LocationComponent {
    private Context context;
    private Scheduler scheduler;
    private DataStore storage;

    private LocationManager locationManager;
    private LocationSource locationSource;
    private PlacesListener placesListener;
    private AirplaneModeBroadcastReceiver airplaneReceiver;

    public LocationModule(Context context,
                          ServiceConfig serviceConfig,
                          ServiceRegistry serviceRegistry,
                          AppSharedPropertyLocator appSharedPropertyLocator,
                          LocalStorage localStorage,
                          Scheduler scheduler,
                          DataStore storage,
                          TaskTimer timer) {
        this.context = context;
        this.scheduler = scheduler;
        this.storage = storage;

        // pre-initialize
        LocationUpdatesClient.init(context);
        GeofenceClient.init(context);

        SensorSettings sensorSettings = new SensorSettings(storage, scheduler);
        this.locationSource = new PlayServicesLocationSource();

        // One hub is shared by the adapter and the filter, and the merger built from both goes to
        // the place cache and to the location store.
        SensorHub hub = new SensorHub();
        SensorAdapter adapter = new SensorAdapter(hub);
        SensorFilter filter = new SensorFilter(hub);
        SensorMerger merger = new SensorMerger(adapter, filter);

        SensorSample sampler = new SensorSample(serviceConfig, this.context, localStorage);
        PlaceEventPolicy policy = new PlaceEventPolicy(sensorSettings, serviceConfig, sampler);
        PlaceCache placeCache = new PlaceCache(merger, policy, localStorage);
        PlaceStatus placeStatus = new PlaceStatus(this.context);

        WakeExtender wakeExtender = new WakeExtender();
        LocationStore locationStore = new LocationStore(placeCache, locationSource, placeStatus, wakeExtender, merger, serviceRegistry, timer, appSharedPropertyLocator);
        // The same location source instance goes to the store, the publisher, the Play Services
        // updater and every session.
        locationManager = new LocationPublisher(locationStore, locationSource);

        SensorsMonitor sensorsMonitor = new SensorsMonitor(appSharedPropertyLocator, context);
        FlpGeofenceController geofenceController = new FlpGeofenceController(this.context, sensorSettings, localStorage, sensorsMonitor);

        // The listener is set before the places listener is registered, since the publisher calls
        // it without a null check once place updates drive refresh.
        locationManager.setListener(new LocationEventForwarder(serviceRegistry.getPlaceEventStore()));
        PlacesRefreshListener placesRefreshListener = new PlacesRefreshListener(locationManager);
        PlayServicesUpdater playServicesUpdater = new PlayServicesUpdater(locationSource);
        // The composite gathers the store, the refresh listener and the Play Services updater into
        // the one places listener the registry receives.
        placesListener = new CompositePlacesListener(locationStore, placesRefreshListener, playServicesUpdater);
        serviceRegistry.register(placesListener);
        serviceRegistry.register(geofenceController);
        // The receiver starts here and is only stopped in onStop; onPause does nothing.
        airplaneReceiver = new AirplaneModeBroadcastReceiver(appSharedPropertyLocator, context, geofenceController);
        airplaneReceiver.start();
    }

    @Override
    public final void onStop() {
        airplaneReceiver.onStop();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final LocationSource getLocationSource() {
        return locationSource;
    }

    @Override
    public final LocationManager getLocationManager() {
        return locationManager;
    }

    @Override
    public final LocationSession createSession() {
        // Each call builds a new holder with its own listeners and current location, sharing only
        // the source, storage and scheduler.
        return new LocationStateHolder(locationSource, storage, scheduler);
    }
}
