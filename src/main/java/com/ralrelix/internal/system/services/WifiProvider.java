/*
 * Hands out the system wifi manager, looked up through the application context kept at
 * construction rather than the context passed in.
 */
package com.ralrelix.internal.system.services;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Gives Android's wifi manager.
 */
public class WifiProvider {
    private final Context context;

    public WifiProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
