/*
 * Builds the SDK's services in dependency order and exposes them through public final fields on
 * one instance, which init creates and getInstance returns. Local storage is built first, because
 * the property notifier, REST config and factory, app config store, privacy settings and analytics
 * handler all read it. A dedicated HandlerThread gives the scheduler a looper, so posted jobs run
 * one at a time off the main thread. getInstance returns null until init has run.
 */
package com.ralrelix.internal;

import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;

import com.ralrelix.android.jobs.JobManager;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.analytics.upload.AnalyticsFileQueue;
import com.ralrelix.internal.analytics.upload.ClientEventHandler;
import com.ralrelix.internal.analytics.upload.DefaultClientEventHandler;
import com.ralrelix.internal.analytics.upload.UploadClient;
import com.ralrelix.internal.analytics.upload.UploadLogsJob;
import com.ralrelix.internal.http.RestClient;
import com.ralrelix.internal.location.provider.LocationManagerProvider;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.privacy.AppConfigStore;
import com.ralrelix.internal.privacy.CollectionManager;
import com.ralrelix.internal.privacy.PrivacyProcessor;
import com.ralrelix.internal.privacy.PrivacySettings;
import com.ralrelix.internal.push.PushSupport;
import com.ralrelix.internal.rest.context.RestConfig;
import com.ralrelix.internal.rest.context.RestContextFactory;

/**
 * The SDK's shared services, built once per process.
 */
public final class ServiceContainer {
    private static ServiceContainer instance;

    public final Context context;
    public final Scheduler scheduler;
    public final Clock clock = Clock.SYSTEM;
    public final LocalStorage localStorage;
    public final PropertyNotifier propertyNotifier;
    public final RestConfig restConfig;
    public final RestContextFactory restContextFactory;
    public final JobManager jobQueue = new JobManager();
    public final PushSupport pushSupport = new PushSupport();
    public final PlatformInfo platformInfo = new PlatformInfo();
    public final Configuration configuration = new Configuration();
    /** Known once a server app configuration is stored: the same store as appConfigStore. */
    public final AppConfigStore configurationState;
    public final AppConfigStore appConfigStore;
    public final PrivacySettings privacySettings;
    public final CollectionManager collectionManager = new CollectionManager();
    public final PrivacyProcessor privacyProcessor = new PrivacyProcessor();
    public final ClientEventHandler clientEventHandler;
    // Parts of the SDK's server and device services, which the project does not hold.
    Object motionConfig, deviceInfo, timerService, placeHistory, eventReporter, deviceUtil;

    private ServiceContainer(Context context) {
        this.context = context;
        // The thread is started before its looper is read, because HandlerThread.getLooper returns
        // null for a thread that is not running.
        HandlerThread jobThread = new HandlerThread("ralrelix-jobs");
        jobThread.start();
        scheduler = new Scheduler(jobThread.getLooper());
        localStorage = new LocalStorage(context);
        propertyNotifier = new PropertyNotifier(localStorage);
        restConfig = new RestConfig(localStorage);
        restContextFactory = new RestContextFactory(localStorage, propertyNotifier);
        appConfigStore = new AppConfigStore(localStorage);
        // Both fields point to one store, so a change made through either is seen by both.
        configurationState = appConfigStore;
        privacySettings = new PrivacySettings(localStorage);
        // The handler queues events in a file-backed analytics queue whose upload client shares
        // the property notifier.
        DefaultClientEventHandler handler = new DefaultClientEventHandler(propertyNotifier, clock,
                new AnalyticsFileQueue("analytics", context, new UploadClient(new RestClient(), propertyNotifier)),
                restConfig, context.getPackageName(), new LocationManagerProvider(context));
        // The upload job needs the handler and the handler needs the job, so the job is set after
        // construction and before the handler is published in the final field.
        handler.setUploadJob(new UploadLogsJob(scheduler, clock, handler));
        clientEventHandler = handler;
    }

    /**
     * Only the first call's context is kept; later calls do nothing, even with another context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ServiceContainer(context);
        }
    }

    public static ServiceContainer getInstance() {
        return instance;
    }

    public static final class PlatformInfo {
        public final int sdkVersion = Build.VERSION.SDK_INT;

        /**
         * Returns true whatever sdkVersion holds.
         */
        public boolean supportsActivityLifecycle() {
            return true;
        }
    }

    /**
     * An inner, non-static class, so it reads the enclosing container's local storage.
     */
    public final class Configuration {
        public boolean isAnalyticsEnabled() {
            // Analytics is on unless the stored flag is false; with no stored value the default of
            // true applies.
            return localStorage.getBoolean("Analytics_Enabled", true);
        }
    }
}
