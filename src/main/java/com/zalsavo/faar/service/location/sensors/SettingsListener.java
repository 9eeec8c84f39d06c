/*
 * Receives setting changes as a key and value, and flag changes as a Boolean.
 */
package com.zalsavo.faar.service.location.sensors;

public interface SettingsListener {
    void onSettingChanged(String key, Object value);

    void onFlagChanged(Boolean flag);
}
