package com.ralrelix.internal.device;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in: registering the device needs the SDK's server, which the project does not hold.
 * Scheduled like the other jobs, it only logs and does nothing else.
 */
public class DeviceRegistrar extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceRegistrar.class.getName());

    public DeviceRegistrar(Scheduler scheduler, Clock clock, Object deviceStore, LocalStorage localStorage) {
        super(scheduler, clock, "DeviceRegistrar");
    }

    @Override
    public void execute() {
        // Each run only writes a debug line and changes no state, so running it again adds nothing
        // but another line.
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
