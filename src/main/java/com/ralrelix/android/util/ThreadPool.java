package com.ralrelix.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work off the caller's thread.
 */
public class ThreadPool {
    /**
     * One thread, so tasks run one at a time in the order given.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
