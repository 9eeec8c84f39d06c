package com.ralrelix.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

/**
 * Follows the activity lifecycle of an application for the SDK's listeners.
 */
public final class ActivityTrackers {
    private ActivityTrackers() {
    }

    /**
     * The lifecycle callbacks already arrive on the main thread, so the handler is not needed.
     */
    public static ActivityTracker create(Application application, Handler handler) {
        return new ActivityTracker(application);
    }

    /**
     * A thin wrapper: each added listener goes straight to the application.
     */
    public static final class ActivityTracker {
        private final Application application;

        ActivityTracker(Application application) {
            this.application = application;
        }

        public void addListener(Application.ActivityLifecycleCallbacks listener) {
            // Registered on the application, so it hears every activity; adding the same listener
            // twice delivers each callback twice.
            application.registerActivityLifecycleCallbacks(listener);
        }
    }

    /**
     * Lifecycle callbacks that do nothing; a listener overrides what it follows.
     */
    public abstract static class Listener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
