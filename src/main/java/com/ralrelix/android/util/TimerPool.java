/*
 * Delays tasks on one scheduler thread, so tasks that fall due together run one after another,
 * never in parallel.
 */
package com.ralrelix.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task once after a delay.
 */
public class TimerPool {
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public void schedule(Runnable task, long delayMillis) {
        timer.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
