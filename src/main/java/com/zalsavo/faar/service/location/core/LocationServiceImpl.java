/*
 * Builds the whole location pipeline in its constructor and exposes its entry points through
 * LocationService. A single Store and a single LocationBuffer are created first and handed to most
 * components, so notifiers, the cache, the updater and the burst logic all read and write shared
 * state. Processors are collected into an ordered list for GeoHandler, which sits behind
 * LocationEventManagerImpl. LocationHandler can only be built after that manager exists, so seven
 * processors get their placeManager field assigned once the handler is ready. start and stop only
 * switch the battery sensor, the broadcast receivers and the wake locker; location handling itself
 * is switched by LocationModeController.
 */
package com.zalsavo.faar.service.location.core;

import android.content.Context;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.internal.persistance.SharedStorage;
import com.ralrelix.internal.system.services.WifiProvider;
import com.ralrelix.internal.timezone.TimeZoneChangeBroadcastReceiver;
import com.ralrelix.internal.util.ConfigValueLookup;
import com.ralrelix.internal.util.SharedUtil;
import com.zalsavo.faar.service.StateMonitor;
import com.zalsavo.faar.service.WakeLocker;
import com.zalsavo.faar.service.common.Configuration;
import com.zalsavo.faar.service.common.StoreImpl;
import com.zalsavo.faar.service.common.StoreWrapper;
import com.zalsavo.faar.service.dispatch.PlacesUpdateDispatcher;
import com.zalsavo.faar.service.location.ComponentType;
import com.zalsavo.faar.service.location.LocationEventManager;
import com.zalsavo.faar.service.location.LocationModeMonitor;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.LocationService;
import com.zalsavo.faar.service.location.SensorSnapshot;
import com.zalsavo.faar.service.location.airplane.AirplaneModeBroadcastReceiver;
import com.zalsavo.faar.service.location.cache.CacheSink;
import com.zalsavo.faar.service.location.cache.CacheSource;
import com.zalsavo.faar.service.location.cache.LocationBuffer;
import com.zalsavo.faar.service.location.cache.LocationCache;
import com.zalsavo.faar.service.location.handlers.CacheClearer;
import com.zalsavo.faar.service.location.handlers.LocationClearer;
import com.zalsavo.faar.service.location.handlers.LocationNotifier;
import com.zalsavo.faar.service.location.handlers.StartStopHandler;
import com.zalsavo.faar.service.location.handlers.TriggerNotifier;
import com.zalsavo.faar.service.location.power.BatteryProcessor;
import com.zalsavo.faar.service.location.sensors.CurrentLocation;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.sensors.SensorSource;
import com.zalsavo.faar.service.location.sensors.WifiState;
import com.zalsavo.faar.service.location.sensors.impl.BatterySensorImpl;
import com.zalsavo.faar.service.location.sensors.impl.BurstScheduler;
import com.zalsavo.faar.service.location.sensors.impl.CurrentLocationImpl;
import com.zalsavo.faar.service.location.sensors.impl.LocationSensorImpl;
import com.zalsavo.faar.service.location.sensors.impl.LocationSensorManager;
import com.zalsavo.faar.service.location.sensors.impl.LocationUpdater;
import com.zalsavo.faar.service.location.sensors.impl.SensorSourceImpl;
import com.zalsavo.faar.service.location.sensors.impl.WifiScanner;
import com.zalsavo.faar.service.location.sensors.impl.WifiSensor;
import com.zalsavo.faar.service.location.sensors.impl.WifiStateImpl;
import com.zalsavo.faar.service.location.state.DefaultLocationState;
import com.zalsavo.faar.service.location.state.LocationState;
import com.zalsavo.faar.service.location.storage.CacheWriter;
import com.zalsavo.faar.service.places.PlacesListener;
import com.zalsavo.faar.service.places.RegistrationService;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;
import com.zalsavo.faar.service.platform.CoreService;

import java.util.ArrayList;

/**
 * Location Provider for the system.
 */
public final class LocationServiceImpl implements LocationService {

    private final Context context;
    /**
     * Kept after construction because createSensorSnapshot passes it to every snapshot.
     */
    private SharedUtil sharedUtil;
    /**
     * Also kept for createSensorSnapshot; a second WifiScanner is built from it for the updater.
     */
    private WifiProvider wifiProvider;
    private final LocationCache cache;
    private BatterySensorImpl battery;
    private final PlaceEventPolicy placeEventPolicy;
    private final LocationHandler locationHandler;
    private WakeLocker wakeLocker;
    private TimeZoneChangeBroadcastReceiver timeZoneReceiver;
    private final LocationEventManager locationManager;
    private CurrentLocation currentLocation;
    private LocationSensor locationSensor;
    private AirplaneModeBroadcastReceiver airplaneModeReceiver;
    private final SensorSource sensorSource;
    /**
     * This one controller is registered with the location manager and the registration service and
     * is handed to the airplane-mode receiver, so each of them can trigger its
     * updateLocationState.
     */
    private LocationModeMonitor sensorCoordinator;
    private final WifiState wifiState;
    private final WifiSensor wifiSensor;
    private EventProcessor eventProcessor;
    private final LocationState locationState;
    private final LocationState defaultLocationState;
    /**
     * Shared buffer: the cache sink and source, both LocationNotifiers, the clearer, the updater
     * and BurstNotifier all receive this same instance.
     */
    private final LocationBuffer buffer;
    /**
     * One StoreImpl shared by most components; StoreWrapper and StateMonitor wrap this same
     * instance.
     */
    private final Store store;
    private PlacesListener eventListener;

    /**
     * @param context     the android context
     */
    public LocationServiceImpl(final Context context, final Configuration settings, final PlaceEventStore placeStore,
                               final RegistrationService registrationService, final CoreService coreService,
                               final LocalPreferences sharedPreferences, final SharedStorage sharedStorage,
                               final SharedUtil sharedUtil, final WifiProvider wifiProvider,
                               final ConfigValueLookup configValueLookup) {

        this.context = context;
        this.sharedUtil = sharedUtil;
        this.wifiProvider = wifiProvider;

        // Created first because nearly every later component takes it as an argument.
        this.store = new StoreImpl();

        this.buffer = new LocationBuffer();

        // Sink and source wrap the same buffer, so what the cache writes is what it later reads
        // back.
        var cacheSink = new CacheSink(this.buffer);
        var cacheSource = new CacheSource(this.buffer);
        this.cache = new LocationCache(cacheSink, cacheSource);

        // This scanner feeds only the sensor source; the updater gets its own scanner further
        // down.
        var wifiScanner = new WifiScanner(wifiProvider, sharedUtil);
        this.sensorSource = new SensorSourceImpl(wifiScanner);
        this.battery = new BatterySensorImpl(context, sharedPreferences);
        var wifiManager = wifiProvider.getWifiManager();
        this.wifiSensor = new WifiSensor(wifiManager);
        this.wifiState = new WifiStateImpl(wifiProvider, sharedUtil);
        this.locationState = new LocationState(settings, context, sharedStorage);
        this.defaultLocationState = new DefaultLocationState();
        this.placeEventPolicy = new PlaceEventPolicy(wifiState, settings, locationState);
        var stateMonitor = new StateMonitor(context, store, wifiProvider);
        var storeWrapper = new StoreWrapper(store);

        var locationSensorManager = new LocationSensorManager(store);
        // Two separate notifiers over the same store and buffer: tracker serves the sensor manager
        // and the updater, while currentLocationNotify is shared with the current-location
        // listeners, the clearer, TriggerNotifier and CacheClearer.
        var tracker = new LocationNotifier(store, buffer);
        locationSensorManager.addListener(tracker);
        var currentLocationNotify = new LocationNotifier(store, buffer);
        locationSensorManager.addListener(currentLocationNotify);
        var locationClearer = new LocationClearer(store, currentLocationNotify, buffer, sharedStorage);
        // The same sensor instance is registered with the sensor manager, listens to
        // currentLocation, and is used by BurstNotifier and StartStopHandler.
        this.locationSensor = new LocationSensorImpl(store, cache, locationClearer, placeStore, registrationService, configValueLookup, sharedPreferences);
        locationSensorManager.addListener(locationSensor);
        var wifiSensorFeed = new WifiSensorFeed(wifiSensor);
        // At present the list holds only the Wi-Fi feed that the updater is given.
        var sensors = new ArrayList<SensorFeed>();
        sensors.add(wifiSensorFeed);
        var activityRecognition = new ActivityRecognizer(context);
        var placeTracker = new PlaceTracker(cache, placeEventPolicy, sharedStorage);
        var snapshotWifiScanner = new WifiScanner(this.wifiProvider, this.sharedUtil);
        var updater = new LocationUpdater(snapshotWifiScanner, buffer, placeEventPolicy, store, sensors, storeWrapper, tracker, locationState);
        // The non-final currentLocation field is set here, and the current-location notifier is
        // registered on it right after.
        this.currentLocation = new CurrentLocationImpl(updater);
        this.currentLocation.addListener(currentLocationNotify);

        // eventProcessor is shared: it sits inside BatteryListener, TriggerNotifier,
        // PlaceUpdateListener and the dispatcher, and it is both in the processor list and a
        // separate GeoHandler argument.
        this.eventProcessor = new EventProcessor(placeTracker, this.currentLocation, activityRecognition, store, cache, registrationService, configValueLookup, sharedPreferences);

        var batteryListener = new BatteryListener(battery, eventProcessor);

        // BurstNotifier is both a current-location listener and a processor, so it is reached from
        // both paths.
        var burstNotifier = new BurstNotifier(this.wifiSensor, locationSensorManager, new BurstScheduler(), this.buffer, this.locationSensor, this.store);
        this.currentLocation.addListener(burstNotifier);

        var startStopHandler = new StartStopHandler(locationSensor);
        var triggerNotifier = new TriggerNotifier(currentLocationNotify, eventProcessor);

        var placeListener = new PlaceUpdateListener(eventProcessor, configValueLookup, sharedPreferences);

        var batteryProcessor = new BatteryProcessor(store, battery);

        var cacheWriter = new CacheWriter(storeWrapper);

        var cacheClearer = new CacheClearer(currentLocationNotify);

        var timeZoneChange = new TimeZoneChangeProcessor(sharedUtil, configValueLookup);

        // The list order is the order handed to GeoHandler, with eventProcessor last; change it
        // only knowing how GeoHandler walks the list.
        var processors = new ArrayList<LocationProcessor>();
        processors.add(timeZoneChange);
        processors.add(placeListener);
        processors.add(triggerNotifier);
        processors.add(cacheWriter);
        processors.add(batteryProcessor);
        processors.add(batteryListener);
        processors.add(cacheClearer);
        processors.add(startStopHandler);
        processors.add(burstNotifier);
        processors.add(eventProcessor);

        var processorFactory = new ProcessorFactory(store);

        // GeoHandler gets both the tracked LocationState and a DefaultLocationState built in this
        // constructor.
        var geoHandler = new GeoHandler(processors, eventProcessor, processorFactory, locationState, defaultLocationState);

        this.locationManager = new LocationEventManagerImpl(geoHandler);
        // LocationHandler needs locationManager, which needs the processors, so the handler can
        // only exist after them; this is why placeManager is filled in afterwards.
        this.locationHandler = new LocationHandler(locationManager, sensorSource, coreService, stateMonitor, store, locationState, wifiProvider);

        this.sensorCoordinator = new LocationModeController(context, locationHandler, wifiState, sensorSource, sharedStorage);
        this.locationManager.addModeMonitor(sensorCoordinator);
        // Each of these seven processors has a null placeManager until this point. placeListener
        // is filled in before the dispatcher is registered below, so place updates arriving
        // through this path find a manager.
        placeListener.placeManager = locationHandler;
        startStopHandler.placeManager = locationHandler;
        batteryListener.placeManager = locationHandler;
        batteryProcessor.placeManager = locationHandler;
        cacheWriter.placeManager = locationHandler;
        cacheClearer.placeManager = locationHandler;
        timeZoneChange.placeManager = locationHandler;
        // The dispatcher passes place-definition updates to both the event processor and
        // placeListener once it is registered with the registration service.
        this.eventListener = new PlacesUpdateDispatcher(eventProcessor, placeListener);
        registrationService.addPlacesListener(eventListener);
        registrationService.addLocationModeMonitor(sensorCoordinator);
        this.currentLocation.addListener(locationSensor);
        // The receiver gets the mode controller, so airplane-mode changes can re-evaluate whether
        // location runs.
        this.airplaneModeReceiver = new AirplaneModeBroadcastReceiver(sharedPreferences, context, sensorCoordinator);
        this.timeZoneReceiver = new TimeZoneChangeBroadcastReceiver(sharedPreferences, context);
        // The wake locker is tied to locationHandler for the LOCATION component.
        this.wakeLocker = new WakeLocker(locationHandler, ComponentType.LOCATION, sharedPreferences, context, this.wifiProvider);
    }

    @Override
    public final CurrentLocation getCurrentLocation() {
        // The field is set in the constructor; this check throws IllegalStateException if it is
        // somehow null.
        if (currentLocation == null) {
            throw new IllegalStateException("Current Location must be initialized when GimbalLocationBuilder is created");
        }
        return currentLocation;
    }

    @Override
    public final LocationEventManager getLocationManager() {
        return locationManager;
    }

    @Override
    public final SensorSnapshot createSensorSnapshot() {
        // Each call builds a new snapshot from the current-location source and the kept Wi-Fi
        // provider and utility.
        return new SensorSnapshotImpl(currentLocation, wifiProvider, sharedUtil);
    }


    /**
     * Stops other services.
     */
    @Override
    public final void stop() {
        // Stops the same four components that start starts, in the same order; the sensor source
        // and location handler are left to LocationModeController.
        battery.stop();
        airplaneModeReceiver.stop();
        timeZoneReceiver.stop();
        wakeLocker.stop();
    }


    /**
     * Starts other services.
     */
    @Override
    public final void start() {
        // Only these four components are started here.
        battery.start();
        airplaneModeReceiver.start();
        timeZoneReceiver.start();
        wakeLocker.start();
    }
}
