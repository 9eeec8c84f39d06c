/*
 * Wires up the shared services on an Android context, building the place, event, sensor, location
 * and sync services once into a static ServiceRegistry. initialize(Context) prepares the
 * ServiceContainer first, then fills the registry only when no instance exists. Repeated calls
 * therefore skip that block but still rerun the activity-state and setup initializers at the end.
 * initialize(Application) runs the same path and attaches the application monitor. Where the
 * platform supports activity lifecycles, it also creates the activity tracker once and hooks up
 * the manager's three listeners. Both methods are static synchronized, so calls never interleave.
 */
package com.ralrelix.internal;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.ralrelix.app.lifecycle.ActivityTrackers;
import com.ralrelix.events.ActivityStateEventManager;
import com.ralrelix.internal.app.ApplicationMonitor;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.push.PushSupport;
import com.ralrelix.internal.rest.context.RestConfig;
import com.ralrelix.internal.rest.context.RestEntityStore;
import com.zalsavo.faar.protocol.PlaceBubble;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.location.LocationDispatcher;
import com.zalsavo.faar.service.location.LocationEngine;
import com.ralrelix.internal.location.LocationService;
import com.zalsavo.faar.service.location.engine.DefaultLocationEngine;
import com.zalsavo.faar.service.location.engine.EventStoreListener;
import com.zalsavo.faar.service.location.geo.GeoCalculator;
import com.zalsavo.faar.service.location.scheduled.ScheduledLocationEngine;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.sensors.ScreenSensor;
import com.zalsavo.faar.service.location.sensors.SensorMonitor;
import com.zalsavo.faar.service.place.DefaultPlaceService;
import com.zalsavo.faar.service.place.PlaceNotifier;
import com.zalsavo.faar.service.place.PlacePreferences;
import com.zalsavo.faar.service.place.PlaceService;
import com.zalsavo.faar.service.place.event.store.DatabaseEventStore;
import com.zalsavo.faar.service.place.event.store.EventDatabase;
import com.zalsavo.faar.service.screen.ScreenStateMonitor;
import com.zalsavo.faar.service.time.TimeProvider;
import com.zalsavo.faar.sync.SyncManager;
import com.zalsavo.faar.sync.SyncScheduler;

public final class ServiceInitializer {

	/**
	 * Initializes the shared services with the application context.
	 */
	public static synchronized void initialize(Context applicationContext) {
		// The container comes first because the registry block reads its config, storage, notifier
		// and reporters through ServiceContainer.getInstance().
		ServiceContainer.init(applicationContext.getApplicationContext());
		Context appContext = applicationContext.getApplicationContext();
		// A registry context that is already set is kept, so only the first context passed in is
		// used.
		if(ServiceRegistry.context == null)
			ServiceRegistry.context = appContext;
		if(ServiceRegistry.instance  == null){
			ServiceRegistry registry = new ServiceRegistry();
			ServiceRegistry.instance = registry;
			ServiceContainer sc = ServiceContainer.getInstance();
			RestConfig rc = sc.restConfig;
			PropertyNotifier pn = sc.propertyNotifier;
			LocalStorage ls = sc.localStorage;
			registry.placeService = new DefaultPlaceService(rc,
					new PlacePreferences(ServiceRegistry.context),
					new PlaceNotifier(ServiceRegistry.context),
					sc.placeHistory,
					new GeoCalculator(),
                    new RestEntityStore<PlaceBubble>(sc.restContextFactory.createContext()),
					registry.cache, 
					new TimeProvider());
			EventDatabase database = new EventDatabase(ServiceRegistry.context);
			registry.eventStore = new DatabaseEventStore(database);
			registry.screenSensor = new ScreenSensor(ServiceRegistry.context, pn, sc.eventReporter);
			// The sensor is started here because the screen state monitor wraps it, and the
			// default location engine below takes that monitor.
			registry.screenSensor.start();
			registry.screenStateMonitor = new ScreenStateMonitor(registry.screenSensor);
			LocationService locationService = new LocationService(sc.platformInfo, sc.pushSupport);
			PushSupport pushSupport = locationService.pushSupport;
			// The availability check runs only while the static flag is null, so its result is
			// kept for the process across later calls.
			if (PushSupport.available == null) {
				PushSupport.available = pushSupport.checkAvailable();
			}
			LocationEngine engine;
			// the scheduled engine is used with push support on API 26 and above
			if (PushSupport.available && locationService.platform.sdkVersion >= Build.VERSION_CODES.O) {
				engine = new ScheduledLocationEngine(ServiceRegistry.context, registry.taskRunner, registry.placeService,
						pn, ls, sc.deviceUtil, sc.eventReporter, sc.timerService);
			} else {
				engine = new DefaultLocationEngine(ServiceRegistry.context, registry.taskRunner, registry.eventStore,
						registry.placeService, registry.screenStateMonitor, pn, ls, sc.deviceUtil, sc.eventReporter,
						sc.timerService);
			}
			registry.locationEngine = engine;
			registry.locationEngine.start();
			registry.sensorMonitor = new SensorMonitor(pn, ServiceRegistry.context);
			registry.locationEngine.getEventSource().addListener(new EventStoreListener(registry.eventStore));
			LocationSensor locationSensor = registry.locationEngine.getLocationSensor();
			PlaceService placeService = registry.placeService;
			LocationDispatcher dispatcher = registry.locationEngine.getDispatcher();
			// Only a DefaultPlaceService is linked both ways: it keeps a reference to the
			// dispatcher and is also registered with it.
			if (placeService instanceof DefaultPlaceService){
				DefaultPlaceService defaultPlaceService = (DefaultPlaceService) placeService;
                defaultPlaceService.dispatcher = dispatcher;
			    dispatcher.register(defaultPlaceService);	
	    }
			// The dispatcher becomes a listener of the engine's location sensor, completing the
			// sensor, dispatcher and place service chain set up above.
			locationSensor.addListener(dispatcher);
			registry.locationDispatcher = dispatcher;
			registry.syncManager = new SyncManager(registry, sc);
			registry.syncManager.initialize();
			registry.syncScheduler = new SyncScheduler(registry.syncManager, sc.jobQueue, pn);
			SyncScheduler syncScheduler = registry.syncScheduler;
			// Sync is scheduled here only if the manager reports ready after initialize; otherwise
			// this method does not schedule it.
			if (syncScheduler.manager.isReady()) {
				syncScheduler.schedule();
			}
			registry.placeService.addListener(registry.syncManager.placeListener);
		}
		ActivityStateEventManager.init(applicationContext.getApplicationContext());
		GimbalServicesSetup.initialize(applicationContext.getApplicationContext());
	}

	public static synchronized void initialize(Application application) {
		initialize(application.getApplicationContext());
        ApplicationMonitor.attach(application);

		// only initialize the activity state tracking when the platform supports it
		if (ServiceContainer.getInstance().platformInfo.supportsActivityLifecycle()) {
			ActivityStateEventManager manager = ActivityStateEventManager.getInstance();
	        // The tracker is created once per manager, so a later call with another Application
	        // keeps the first tracker.
	        if (manager.activityTracker == null) {
	            // new Handler() binds to the calling thread's Looper, so this call needs a thread
	            // that has one, such as the main thread.
	            manager.activityTracker = ActivityTrackers.create(application, new Handler());
	            manager.activityTracker.addListener(manager.appStateListener);
	            manager.activityTracker.addListener(manager.sessionListener);
	            manager.activityTracker.addListener(manager.analyticsListener);
	        }
		}
	}

}
