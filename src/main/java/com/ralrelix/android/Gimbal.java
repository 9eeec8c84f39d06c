package com.ralrelix.android;

import android.app.Application;

import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.internal.ServiceInitializer;
import com.ralrelix.internal.persistance.PropertyNotifier;
import com.ralrelix.internal.protocol.RegistrationProperties;

import java.util.UUID;

/**
 * The SDK's entry point: set the API key, then start.
 */
public final class Gimbal {
    static final String API_KEY = "Api_Key";

    private Gimbal() {
    }

    /** Keeps the key in the SDK's storage and sets up the SDK's services. */
    public static synchronized void setApiKey(Application application, String apiKey) {
        // Runs before the next line, which reads the SDK's services from ServiceContainer.
        ServiceInitializer.initialize(application);
        ServiceContainer.getInstance().localStorage.putString(API_KEY, apiKey);
    }

    /**
     * Registers this app instance (locally: the registration server is not rebuilt), which starts
     * the SDK's jobs.
     */
    public static synchronized void start() {
        // Throws if ServiceContainer has not been initialized, so setApiKey has to be called
        // first.
        PropertyNotifier notifier = ServiceContainer.getInstance().propertyNotifier;
        RegistrationProperties registration = notifier.getRegistration();
        // A stored registration is kept, so repeated starts keep one identity.
        if (!registration.registered()) {
            String id = UUID.randomUUID().toString();
            // A fresh random id; the second value is that id prefixed with "user-".
            registration = new RegistrationProperties(id, "user-" + id);
        }
        // Set even when unchanged, so every start goes through the notifier.
        notifier.setRegistration(registration);
    }
}
