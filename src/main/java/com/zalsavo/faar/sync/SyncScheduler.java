package com.zalsavo.faar.sync;

import com.ralrelix.android.jobs.JobManager;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * Plain stand-in for the server side: the sync jobs need the SDK's server, which the project does
 * not hold, so schedule() schedules nothing.
 */
public class SyncScheduler {
    private static final Logger LOG = LoggerFactory.getLogger(SyncScheduler.class.getName());
    public final SyncManager manager;

    /**
     * Only the manager is kept; the job queue and the notifier are dropped.
     */
    public SyncScheduler(SyncManager manager, JobManager jobQueue, PropertyNotifier propertyNotifier) {
        this.manager = manager;
    }

    /**
     * Only logs, so calling it again still queues nothing.
     */
    public void schedule() {
        LOG.debug("Sync needs the SDK's server; nothing scheduled");
    }
}
