package com.ralrelix.internal.app;

import android.app.Application;

/**
 * Keeps the application the SDK was set up with.
 */
public final class ApplicationMonitor {
    /**
     * Replaces any earlier value; passing null clears it.
     */
    private static Application application;

    private ApplicationMonitor() {
    }

    public static void attach(Application app) {
        application = app;
    }
}
