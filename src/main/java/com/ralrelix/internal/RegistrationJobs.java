/*
 * Builds the background jobs that should run only once the device is registered, and starts them
 * when a registration notice arrives. The constructor creates each job from the setup and the
 * shared service container. It also subscribes this object to "Registration_Properties" changes on
 * the property notifier. onPropertyChanged passes any value that reports registered on to
 * startJobs. startJobs hands every job to the job manager once; the started flag makes later
 * notices do nothing.
 */
package com.ralrelix.internal;

import com.ralrelix.android.jobs.JobManager;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.beacon.BeaconManager;
import com.ralrelix.internal.communication.CommunicationManager;
import com.ralrelix.internal.device.DeviceRegistrar;
import com.ralrelix.internal.device.DeviceSync;
import com.ralrelix.internal.fence.jobs.FenceManager;
import com.ralrelix.internal.location.tracking.LocationTracker;
import com.ralrelix.internal.motion.MotionTracker;
import com.ralrelix.internal.persistance.PropertyListener;
import com.ralrelix.internal.place.PlaceManager;
import com.ralrelix.internal.place.PlaceSync;
import com.ralrelix.internal.protocol.RegistrationProperties;
import com.ralrelix.internal.service.ServiceMonitor;
import com.ralrelix.location.established.EstablishedLocationTracker;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

public class RegistrationJobs implements PropertyListener {
    private static final Logger LOG = LoggerFactory
                    .getLogger(RegistrationJobs.class.getName());

    private final JobManager jobQueue;
    private final Scheduler scheduler;
    private final Clock clock;
    /**
     * Set by startJobs and never cleared, so the eleven jobs are scheduled at most once per
     * instance, even if registration is reported again.
     */
    private boolean started;

    // Requires registration
    LocationTracker locationTracker;
    private MotionTracker motionTracker;
    CommunicationManager communicationManager;
    private EstablishedLocationTracker establishedLocationTracker;
    private BeaconManager beaconManager;
    private FenceManager fenceManager;
    PlaceManager placeManager;   
    private PlaceSync placeSync;
    DeviceRegistrar deviceRegistrar;
    private DeviceSync deviceSync;
    ServiceMonitor serviceMonitor;
    
    /**
     * Only builds the jobs; none runs until startJobs is called, either by a registered notice or
     * from package code, since startJobs is package-visible.
     */
    public RegistrationJobs(GimbalServicesSetup setup, ServiceContainer serviceContainer) {
    	this.jobQueue = serviceContainer.jobQueue;
    	this.scheduler = serviceContainer.scheduler;
    	this.clock = serviceContainer.clock;
    	
    	// Requires Registration
    	locationTracker = new LocationTracker(scheduler, clock, setup.locationStore, setup.locationSettings, serviceContainer.propertyNotifier);
    	motionTracker = new MotionTracker(scheduler, clock, serviceContainer.propertyNotifier, serviceContainer.restConfig, serviceContainer.motionConfig);
    	communicationManager = new CommunicationManager(scheduler, clock, setup.communicationStore, setup.communicationSettings);
    	// Each REST-backed job (this one and the beacon and fence managers) gets the result of its
    	// own createContext call.
    	establishedLocationTracker = new EstablishedLocationTracker(scheduler, clock, serviceContainer.localStorage, setup.establishedStore, serviceContainer.propertyNotifier, serviceContainer.restConfig, serviceContainer.restContextFactory.createContext());
		beaconManager = new BeaconManager(setup.beaconStore, serviceContainer.localStorage, serviceContainer.propertyNotifier, scheduler, clock, serviceContainer.restConfig, serviceContainer.restContextFactory.createContext());
    	fenceManager = new FenceManager(scheduler, clock, serviceContainer.propertyNotifier, serviceContainer.deviceInfo, serviceContainer.restConfig, serviceContainer.restContextFactory.createContext());
		placeManager = new PlaceManager(scheduler, clock, setup.placeStore, setup.placeSettings);
		placeSync = new PlaceSync(scheduler, clock, setup.placeStore);
    	serviceContainer.propertyNotifier.addListener(this, "Registration_Properties");    	
    	deviceRegistrar = new DeviceRegistrar(scheduler, clock, setup.deviceStore, serviceContainer.localStorage);
		deviceSync = new DeviceSync(scheduler, clock, setup.deviceStore);
		serviceMonitor = new ServiceMonitor(scheduler, clock, serviceContainer.timerService, serviceContainer.propertyNotifier, setup.deviceStore);
    }
        
	@Override
	public final void onPropertyChanged(String key, Object value) {
        // Listen to registration changes
		if ("Registration_Properties".equals(key)) {
            // A value that is null (instanceof is false for null), is not a
            // RegistrationProperties, or reports not registered does nothing; no path here stops
            // jobs once they are started.
            if(value instanceof RegistrationProperties && ((RegistrationProperties) value).registered()) {
                startJobs();
            }
		}
	}
    
	 /**
	  * Idempotent: the first call sets started and schedules the jobs, and any later call returns
	  * at once.
	  */
	 final void startJobs() {
		 if(started) {
			 return;
		 }
		 
		 started = true;
		 // Jobs go to the job manager in this fixed order: location tracking first, the beacon and
		 // fence managers last.
		 jobQueue.schedule(locationTracker);
		 jobQueue.schedule(motionTracker);
		 jobQueue.schedule(communicationManager);
		 jobQueue.schedule(establishedLocationTracker);
		 jobQueue.schedule(placeManager);
		 jobQueue.schedule(placeSync);
		 jobQueue.schedule(deviceRegistrar);
		 jobQueue.schedule(deviceSync);
		 jobQueue.schedule(serviceMonitor);
		 jobQueue.schedule(beaconManager);
		 jobQueue.schedule(fenceManager);
	 }
}
