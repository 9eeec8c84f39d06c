/*
 * Stores registration and authentication properties as JSON through the shared storage and keeps
 * per-key listener lists. Setting the registration writes it first and then notifies that key's
 * listeners, so a listener reading it back sees the new value. Authentication changes are written
 * without notification. Reads never return null: a missing or unreadable entry gives a fresh empty
 * object.
 */
package com.ralrelix.internal.persistance;

import com.ralrelix.internal.protocol.RegistrationProperties;
import com.ralrelix.internal.rest.context.AuthenticationProperties;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the SDK's registration and credentials in its storage and tells the listeners of a key
 * when its value is set.
 */
public class PropertyNotifier {
    public static final String REGISTRATION_PROPERTIES = "Registration_Properties";
    private static final String AUTHENTICATION_PROPERTIES = "Authentication_Properties";
    private final SharedStorage storage;
    /**
     * A concurrent map of copy-on-write lists, so listeners can be added while a notification
     * iterates.
     */
    private final Map<String, List<PropertyListener>> listeners = new ConcurrentHashMap<>();

    public PropertyNotifier(SharedStorage storage) {
        this.storage = storage;
    }

    public void addListener(PropertyListener listener, String key) {
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void setProperty(String key, Object value) {
        // Only notifies and stores nothing; with no listeners for the key it does nothing.
        for (PropertyListener listener : listeners.getOrDefault(key, List.of())) {
            listener.onPropertyChanged(key, value);
        }
    }

    public RegistrationProperties getRegistration() {
        RegistrationProperties properties = storage.getObject(REGISTRATION_PROPERTIES, RegistrationProperties.class);
        return properties == null ? new RegistrationProperties() : properties;
    }

    public RegistrationProperties getRegistrationProperties() {
        return getRegistration();
    }

    public void setRegistration(RegistrationProperties properties) {
        storage.putObject(REGISTRATION_PROPERTIES, properties);
        setProperty(REGISTRATION_PROPERTIES, properties);
    }

    public boolean isRegistered() {
        // Decided by the stored registration, or by an empty one when none is stored.
        return getRegistration().registered();
    }

    public AuthenticationProperties getAuthenticationProperties() {
        AuthenticationProperties properties = storage.getObject(AUTHENTICATION_PROPERTIES, AuthenticationProperties.class);
        return properties == null ? new AuthenticationProperties() : properties;
    }

    public void setAuthenticationProperties(AuthenticationProperties properties) {
        storage.putObject(AUTHENTICATION_PROPERTIES, properties);
    }
}
