/*
 * ServiceContainer.init must run first, because the constructor reads its local storage, property
 * notifier and REST services. The place store comes from a global registry. The three settings
 * fields all hold the same context, and locationStore is the same object as breadcrumbStore.
 */
package com.ralrelix.internal;

import android.content.Context;

import com.ralrelix.android.util.ThreadPool;
import com.ralrelix.android.util.TimerPool;
import com.ralrelix.breadcrumbs.BreadcrumbStore;
import com.ralrelix.breadcrumbs.BreadcrumbsUploadJob;
import com.ralrelix.internal.communication.CommunicationStore;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

/**
 * Builds the SDK's stores, starts the breadcrumb upload and builds the jobs that wait for
 * registration; once per process.
 */
public final class GimbalServicesSetup {
    private static GimbalServicesSetup instance;

    public final BreadcrumbStore breadcrumbStore = new BreadcrumbStore();
    public final CommunicationStore communicationStore;
    public final Context communicationSettings;
    final BreadcrumbStore locationStore = breadcrumbStore;
    final Context locationSettings;
    final PlaceEventStore placeStore;
    final Context placeSettings;
    // Stores of the server and device parts (stand-ins), which the project does not hold.
    Object establishedStore, beaconStore, deviceStore;
    final RegistrationJobs registrationJobs;

    private GimbalServicesSetup(Context context, ServiceContainer sc) {
        communicationStore = new CommunicationStore(sc.localStorage);
        communicationSettings = context;
        locationSettings = context;
        placeSettings = context;
        placeStore = ServiceRegistry.instance.eventStore;
        // The upload job starts at once, before the registration jobs exist, with its own thread
        // and timer pools; the job object itself is not kept.
        new BreadcrumbsUploadJob(breadcrumbStore, sc.localStorage, sc.propertyNotifier, new ThreadPool(),
                new TimerPool(), sc.restConfig, sc.restContextFactory.createContext()).start();
        // Built last and passed this, so RegistrationJobs sees every store already assigned.
        registrationJobs = new RegistrationJobs(this, sc);
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new GimbalServicesSetup(context, ServiceContainer.getInstance());
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static GimbalServicesSetup getInstance() {
        return instance;
    }
}
