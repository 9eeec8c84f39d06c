package com.ralrelix.events;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Bundle;

import com.ralrelix.app.lifecycle.ActivityTrackers;
import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.protocol.analytics.ClientEvent;

/**
 * Holds the activity tracker and the SDK's listeners to the activity lifecycle.
 */
public final class ActivityStateEventManager {
    private static final Logger LOG = LoggerFactory.getLogger(ActivityStateEventManager.class.getName());
    private static ActivityStateEventManager instance;

    /**
     * Public and not set here; whoever builds the tracker assigns it.
     */
    public ActivityTrackers.ActivityTracker activityTracker;

    /** The app is in the foreground while any of its activities is started. */
    public final ActivityLifecycleCallbacks appStateListener = new ActivityTrackers.Listener() {
        // Started minus stopped activities, touched only by main-thread lifecycle callbacks.
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment: the test sees the count before this start, so only the step from 0
            // to 1 logs.
            if (started++ == 0) {
                LOG.debug("App in the foreground");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement: logs when the last started activity stops. On rotation the new
            // activity starts before the old one stops, so the count never reaches 0.
            if (--started == 0) {
                LOG.debug("App in the background");
            }
        }
    };

    /** A session starts with the first activity of the process. */
    public final ActivityLifecycleCallbacks sessionListener = new ActivityTrackers.Listener() {
        // Never reset, so each listener instance logs one session only.
        private boolean started;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!started) {
                started = true;
                LOG.debug("Session started with {}", activity.getClass().getName());
            }
        }
    };

    /** Sends an analytics event each time an activity comes to the front. */
    public final ActivityLifecycleCallbacks analyticsListener = new ActivityTrackers.Listener() {
        @Override
        public void onActivityResumed(Activity activity) {
            ClientEvent event = new ClientEvent("ACTIVITY_RESUMED");
            event.getAttributes().put("ACTIVITY", activity.getClass().getName());
            // Needs ServiceContainer to be initialized; before that getInstance returns null and
            // this throws.
            ServiceContainer.getInstance().clientEventHandler.send(event);
        }
    };

    private ActivityStateEventManager() {
    }

    /**
     * Keeps the first instance, so a tracker made earlier stays.
     */
    public static synchronized void init(Context context) {
        // The context is not used; the first call creates the instance and later calls change
        // nothing.
        if (instance == null) {
            instance = new ActivityStateEventManager();
        }
    }

    /**
     * Null until init has run.
     */
    public static synchronized ActivityStateEventManager getInstance() {
        return instance;
    }
}
