package com.ralrelix.beacon;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.rest.context.RestConfig;
import com.ralrelix.internal.rest.context.RestContext;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in: scanning beacons needs a device with Bluetooth and the SDK's server, which the
 * project does not hold. Scheduled like the other jobs, it only logs and does nothing else.
 */
public class BeaconManager extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(BeaconManager.class.getName());

    public BeaconManager(Object beaconStore, LocalStorage localStorage, PropertyNotifier propertyNotifier,
            Scheduler scheduler, Clock clock, RestConfig restConfig, RestContext restContext) {
        // The name appears in Job's failure log and in the debug line below.
        super(scheduler, clock, "BeaconManager");
    }

    /**
     * Declares no checked exception, so code holding a BeaconManager can call it without a try.
     */
    @Override
    public void execute() {
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
