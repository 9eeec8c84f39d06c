package com.ralrelix.android.jobs;

import com.ralrelix.android.util.ThreadPool;
import com.ralrelix.android.util.TimerPool;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;

/**
 * A job that uploads on a thread pool, again and again at its upload interval.
 */
public abstract class BackgroundJob {
    private static final Logger LOG = LoggerFactory.getLogger(BackgroundJob.class.getName());
    private final ThreadPool threadPool;
    private final TimerPool timerPool;
    private final String name;

    protected BackgroundJob(ThreadPool threadPool, TimerPool timerPool, String name) {
        this.threadPool = threadPool;
        this.timerPool = timerPool;
        this.name = name;
    }

    protected abstract long getUploadIntervalMillis();

    public abstract void uploadBreadcrumbs() throws Exception;

    /**
     * Waits one interval, uploads on the thread pool, then starts the next interval.
     */
    public void start() {
        // The first upload comes only after a full interval, never at once.
        timerPool.schedule(() -> threadPool.execute(() -> {
            try {
                uploadBreadcrumbs();
            } catch (Exception e) {
                // A failed upload is logged and the cycle goes on.
                LOG.error("Job {} failed", name, e);
            }
            // Rescheduled only after the upload ends, so uploads never overlap; each gap is the
            // interval plus the upload time. Each start() call begins its own cycle.
            start();
        }), getUploadIntervalMillis());
    }
}
