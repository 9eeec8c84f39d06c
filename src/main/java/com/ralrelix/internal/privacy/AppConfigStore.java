package com.ralrelix.internal.privacy;

import com.ralrelix.internal.persistance.LocalStorage;

/**
 * The app configuration the SDK's server hands out, kept in the SDK's storage.
 */
public class AppConfigStore {
    private static final String KEY = "App_Configuration";
    private final LocalStorage storage;

    public AppConfigStore(LocalStorage storage) {
        this.storage = storage;
    }

    /** Whether a server app configuration is stored. */
    public boolean isKnown() {
        // Tests presence through getString, so this answers without turning the stored value into
        // an AppConfig.
        return storage.getString(KEY) != null;
    }

    /** The stored configuration, or an empty one. */
    public AppConfig getAppConfig() {
        AppConfig config = storage.getObject(KEY, AppConfig.class);
        // Never returns null: when getObject gives null, callers get a new AppConfig whose
        // gdprOptInRequired is null.
        return config == null ? new AppConfig() : config;
    }

    public void setAppConfig(AppConfig config) {
        storage.putObject(KEY, config);
    }

    public static class AppConfig {
        /**
         * Boxed, so null (not set) stays distinct from false; CollectionManager reads null as
         * false.
         */
        private Boolean gdprOptInRequired;

        public AppConfig() {
        }

        public AppConfig(Boolean gdprOptInRequired) {
            this.gdprOptInRequired = gdprOptInRequired;
        }

        public Boolean getGdprOptInRequired() {
            return gdprOptInRequired;
        }
    }
}
