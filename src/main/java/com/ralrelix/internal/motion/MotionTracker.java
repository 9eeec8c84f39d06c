package com.ralrelix.internal.motion;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.rest.context.RestConfig;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in: motion tracking needs a device's motion sensors and the SDK's server, which the
 * project does not hold. Scheduled like the other jobs, it only logs and does nothing else.
 */
public class MotionTracker extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(MotionTracker.class.getName());

    public MotionTracker(Scheduler scheduler, Clock clock, PropertyNotifier propertyNotifier, RestConfig restConfig,
            Object motionConfig) {
        super(scheduler, clock, "MotionTracker");
    }

    @Override
    public void execute() {
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
