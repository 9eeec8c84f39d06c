/*
 * Adds to the shared storage the server configuration, kept as JSON under one key, and per-key
 * change listeners built on SharedPreferences change callbacks. Static helpers turn the
 * configuration's nullable fields into plain values with defaults.
 */
package com.ralrelix.internal.persistance;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.service.location.sensors.SettingsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's storage with its server configuration and change listeners.
 */
public class LocalStorage extends SharedStorage {
    private static final String SERVER_CONFIGURATION = "Server_Configuration";
    // SharedPreferences keeps its listeners weakly, so they are held here.
    private final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    public LocalStorage(Context context) {
        super(context);
    }

    public boolean hasServerConfiguration() {
        // False both when nothing is stored and when the stored JSON cannot be read, since
        // getObject returns null in either case.
        return getServerConfiguration() != null;
    }

    public ServerConfiguration getServerConfiguration() {
        return getObject(SERVER_CONFIGURATION, ServerConfiguration.class);
    }

    public void setServerConfiguration(ServerConfiguration configuration) {
        putObject(SERVER_CONFIGURATION, configuration);
    }

    public static long longOrDefault(Long value, long defaultValue) {
        // E.g. longOrDefault(null, 60000) gives 60000, while a stored 30000 gives 30000.
        return value == null ? defaultValue : value;
    }

    public static boolean booleanOrDefault(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Calls the listener with the new value whenever the key changes.
     */
    public void addListener(final SettingsListener listener, final String key) {
        SharedPreferences.OnSharedPreferenceChangeListener onChange = (prefs, changed) -> {
            // SharedPreferences reports every changed key, so this filters to the one asked for;
            // the value comes from getAll, so a removed key gives null.
            if (key.equals(changed)) {
                listener.onSettingChanged(key, prefs.getAll().get(key));
            }
        };
        listeners.add(onChange);
        preferences.registerOnSharedPreferenceChangeListener(onChange);
    }

    /**
     * The configuration the SDK's server hands out.
     */
    public static class ServerConfiguration {
        /**
         * Boxed so an absent value stays null and falls to the caller's default through
         * longOrDefault.
         */
        private Long breadcrumbsUploadIntervalInMillis;

        /**
         * Lets Jackson create the object before filling its fields.
         */
        public ServerConfiguration() {
        }

        public ServerConfiguration(Long breadcrumbsUploadIntervalInMillis) {
            this.breadcrumbsUploadIntervalInMillis = breadcrumbsUploadIntervalInMillis;
        }

        public Long getBreadcrumbsUploadIntervalInMillis() {
            return breadcrumbsUploadIntervalInMillis;
        }
    }
}
