/*
 * Subclasses supply execute(). schedule() posts run() to the scheduler's looper, and run() catches
 * any Exception thrown by execute() and logs it with the job's name, so one failing job does not
 * stop the job thread.
 */
package com.ralrelix.android.jobs;

import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * A unit of SDK work. Each schedule() runs execute() once on the scheduler.
 */
public abstract class Job {
    private static final Logger LOG = LoggerFactory.getLogger(Job.class.getName());
    protected final Scheduler scheduler;
    protected final Clock clock;
    private final String name;

    protected Job(Scheduler scheduler, Clock clock, String name) {
        this.scheduler = scheduler;
        this.clock = clock;
        this.name = name;
    }

    public abstract void execute() throws Exception;

    public void schedule() {
        scheduler.post(this::run);
    }

    /**
     * Package-private and final, so only code in this package calls it and subclasses cannot skip
     * the logging.
     */
    final void run() {
        try {
            execute();
        } catch (Exception e) {
            LOG.error("Job {} failed", name, e);
        }
    }

    public final String getName() {
        return name;
    }
}
