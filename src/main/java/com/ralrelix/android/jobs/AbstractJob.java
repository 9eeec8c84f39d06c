/*
 * Adds nothing to Job; it passes the scheduler, clock and name straight through.
 */
package com.ralrelix.android.jobs;

import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;

public abstract class AbstractJob extends Job {
    protected AbstractJob(Scheduler scheduler, Clock clock, String name) {
        super(scheduler, clock, name);
    }
}
