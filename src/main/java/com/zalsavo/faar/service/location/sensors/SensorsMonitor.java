package com.zalsavo.faar.service.location.sensors;

import android.content.Context;

import com.ralrelix.internal.persistance.AppSharedPropertyLocator;
import com.ralrelix.internal.persistance.LocalStorage;
import com.zalsavo.faar.service.common.ListenerRegistry;

/**
 * The sensors status in the SDK's preferences (int "Sensors_Status", active when 1, which is also the
 * default); tells its listeners with onFlagChanged(active) whenever the status is written.
 */
public class SensorsMonitor {
    static final String STATUS_KEY = "Sensors_Status";
    public static final int ACTIVE = 1;
    private final AppSharedPropertyLocator preferences;
    private final LocalStorage storage;
    private final ListenerRegistry<SettingsListener> listeners = new ListenerRegistry<>();

    public SensorsMonitor(AppSharedPropertyLocator preferences, Context context) {
        this.preferences = preferences;
        // The same SDK storage; held here because it keeps the change listener.
        this.storage = new LocalStorage(context);
        // Registered only for STATUS_KEY, so other settings do not wake the listeners.
        storage.addListener(new SettingsListener() {
            @Override
            public void onSettingChanged(String key, Object value) {
                // The status is reread rather than taken from value, so the flag always matches
                // getStatus.
                boolean active = isActive(getStatus());
                for (SettingsListener listener : listeners) {
                    listener.onFlagChanged(active);
                }
            }

            // Nothing calls this on the storage listener; only onSettingChanged carries changes.
            @Override
            public void onFlagChanged(Boolean flag) {
            }
        }, STATUS_KEY);
    }

    public void addListener(SettingsListener listener) {
        listeners.add(listener);
    }

    public int getStatus() {
        Integer status = preferences.getObject(STATUS_KEY, Integer.class);
        // A missing status counts as active. Any stored value but 1, such as 0 or 2, is inactive.
        return status == null ? ACTIVE : status;
    }

    public static boolean isActive(int status) {
        return status == ACTIVE;
    }
}
