package com.ralrelix.location.established;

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
 * Plain stand-in: learning established locations needs the SDK's server, which the project does not
 * hold. Scheduled like the other jobs, it only logs and does nothing else.
 */
public class EstablishedLocationTracker extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(EstablishedLocationTracker.class.getName());

    public EstablishedLocationTracker(Scheduler scheduler, Clock clock, LocalStorage localStorage, Object establishedStore,
            PropertyNotifier propertyNotifier, RestConfig restConfig, RestContext restContext) {
        super(scheduler, clock, "EstablishedLocationTracker");
    }

    @Override
    public void execute() {
        // Only writes one debug line, with no server call and no storage write, so scheduling it
        // has no other effect.
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
