package com.ralrelix.internal.fence.jobs;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.rest.context.RestConfig;
import com.ralrelix.internal.rest.context.RestContext;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in: fetching geofences needs the SDK's server, which the project does not hold.
 * Scheduled like the other jobs, it only logs and does nothing else.
 */
public class FenceManager extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(FenceManager.class.getName());

    public FenceManager(Scheduler scheduler, Clock clock, PropertyNotifier propertyNotifier, Object deviceInfo,
            RestConfig restConfig, RestContext restContext) {
        super(scheduler, clock, "FenceManager");
    }

    @Override
    public void execute() {
        // Each run only writes a debug line and changes no state. Scheduling it again, or more
        // often, adds nothing but another log line.
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
