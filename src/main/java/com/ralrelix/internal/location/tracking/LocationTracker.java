/*
 * Feeds device location fixes into the SDK. Running the job registers with the collection
 * controller and starts updates only when collection is allowed. start and stop are synchronized
 * and guarded by a tracking flag, so repeated calls do nothing. Each fix is converted to the
 * engine's location type, pushed to the location engine's sensor, passed in its Android form to
 * the place listeners, and stored as a breadcrumb.
 */
package com.ralrelix.internal.location.tracking;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ralrelix.android.PlaceEventListener;
import com.ralrelix.android.PlaceManager;
import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.breadcrumbs.BreadcrumbStore;
import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.privacy.CollectionManager;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.ralrelix.protocol.BCFix;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.location.Location;

/**
 * Asks Android for location updates (GPS and network, on the main looper) and hands each fix to the
 * location engine, to the app's place listeners and to the breadcrumbs.
 */
public class LocationTracker extends Job implements android.location.LocationListener {
    private static final Logger LOG = LoggerFactory.getLogger(LocationTracker.class.getName());
    /**
     * Both are requested when the device has them; network is not only a fallback for GPS.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final BreadcrumbStore breadcrumbs;
    private final Context context;
    /**
     * True once at least one provider accepted the request; read and written only under this
     * object's lock.
     */
    private boolean tracking;

    public LocationTracker(Scheduler scheduler, Clock clock, BreadcrumbStore locationStore, Context locationSettings,
            PropertyNotifier propertyNotifier) {
        super(scheduler, clock, "LocationTracker");
        this.breadcrumbs = locationStore;
        this.context = locationSettings;
    }

    @Override
    public void execute() {
        CollectionManager.Controller controller = ServiceContainer.getInstance().collectionManager.controller;
        controller.register(this);
        // Without consent nothing is requested here.
        if (controller.isCollectionAllowed()) {
            start();
        } else {
            LOG.info("Location tracking waits for consent");
        }
    }

    public synchronized void start() {
        if (tracking) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            // Providers the device lacks are skipped, since requesting an unknown provider throws.
            if (manager.getAllProviders().contains(provider)) {
                try {
                    // Zero minimum time and distance ask for every fix; the main looper means the
                    // callbacks below run on the main thread.
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    tracking = true;
                } catch (SecurityException e) {
                    LOG.warn("No permission for {} locations", provider);
                }
            }
        }
    }

    public synchronized void stop() {
        if (tracking) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            tracking = false;
        }
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        // Android reports accuracy in meters and fix time in epoch milliseconds.
        Location location = new Location(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getTime());
        // Engine first, then listeners, then breadcrumbs, all on the main thread.
        ServiceRegistry.instance.locationEngine.getLocationSensor().onLocationChanged(location);
        for (PlaceEventListener listener : PlaceManager.getInstance().getListeners()) {
            // Listeners receive the Android Location, not the converted one.
            listener.locationDetected(fix);
        }
        breadcrumbs.add(new BCFix(location));
    }

    // Before API 30 these have no default bodies.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
