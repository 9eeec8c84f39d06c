package com.ralrelix.internal.place;

import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in: fetching the places from the SDK's server needs that server, which the project does
 * not hold. Scheduled like the other jobs, it only logs and does nothing else.
 */
public class PlaceSync extends Job {
    private static final Logger LOG = LoggerFactory.getLogger(PlaceSync.class.getName());

    public PlaceSync(Scheduler scheduler, Clock clock, Object placeStore) {
        super(scheduler, clock, "PlaceSync");
    }

    @Override
    public void execute() {
        // Only writes one debug line and touches no place data, so running it on any schedule has
        // no other effect.
        LOG.debug("{} is a stand-in and does nothing", getName());
    }
}
