package com.ralrelix.internal.device;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in: syncing the device's attributes needs the SDK's server, which the project does not
 * hold. Scheduled like the other jobs, it only logs and does nothing else.
 */
public class DeviceSync extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceSync.class.getName());

    public DeviceSync(Scheduler scheduler, Clock clock, Object deviceStore) {
        super(scheduler, clock, "DeviceSync");
    }

    @Override
    public void execute() {
        // Each run only writes a debug line and changes no state, so running it again adds nothing
        // but another line.
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
