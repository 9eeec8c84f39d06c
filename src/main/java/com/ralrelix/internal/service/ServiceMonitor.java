package com.ralrelix.internal.service;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in: reporting the SDK's service health needs the SDK's server, which the project does
 * not hold. Scheduled like the other jobs, it only logs and does nothing else.
 */
public class ServiceMonitor extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(ServiceMonitor.class.getName());

    public ServiceMonitor(Scheduler scheduler, Clock clock, Object timerService, PropertyNotifier propertyNotifier,
            Object deviceStore) {
        super(scheduler, clock, "ServiceMonitor");
    }

    @Override
    public void execute() {
        // Only writes one debug line and changes no state, so running it at any time has no effect
        // beyond the log.
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
