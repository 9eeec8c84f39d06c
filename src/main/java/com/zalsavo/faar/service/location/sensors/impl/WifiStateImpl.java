/*
 * Asks the provider for Android's WifiManager on every call and caches nothing; the shared util
 * argument is not kept.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.internal.system.services.WifiProvider;
import com.ralrelix.internal.util.SharedUtil;
import com.zalsavo.faar.service.location.sensors.WifiState;

/**
 * Whether Android's wifi is switched on.
 */
public class WifiStateImpl implements WifiState {
    private final WifiProvider wifiProvider;

    public WifiStateImpl(WifiProvider wifiProvider, SharedUtil sharedUtil) {
        this.wifiProvider = wifiProvider;
    }

    @Override
    public boolean isEnabled() {
        // WifiManager.isWifiEnabled() is false while wifi is still turning on or off.
        return wifiProvider.getWifiManager().isWifiEnabled();
    }
}
