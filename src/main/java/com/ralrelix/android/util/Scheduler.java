package com.ralrelix.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's jobs one at a time on a looper.
 */
public class Scheduler {
    private final Handler handler;

    public Scheduler(Looper looper) {
        // All tasks share the looper's one thread, so they run one at a time.
        this.handler = new Handler(looper);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public Looper getLooper() {
        return handler.getLooper();
    }
}
