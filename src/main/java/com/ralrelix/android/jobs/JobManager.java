package com.ralrelix.android.jobs;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's job queue: keeps the jobs handed to it in order and schedules each.
 */
public class JobManager {
    private final List<Job> jobs = new ArrayList<>();

    /**
     * Every job is kept; nothing ever removes one from the list.
     */
    public synchronized void schedule(Job job) {
        jobs.add(job);
        job.schedule();
    }

    public synchronized List<Job> getJobs() {
        // A copy, so callers can iterate without holding the lock.
        return new ArrayList<>(jobs);
    }
}
