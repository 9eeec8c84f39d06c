/*
 * Reports whether the device's wifi is switched on, asking the system wifi service through the
 * application context; with no such service the answer is false.
 */
package com.ralrelix.internal.store.data;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Device data the location stack reads.
 */
public class DataStore {
    private final Context context;

    public DataStore(Context context) {
        this.context = context;
    }

    public boolean isWifiEnabled() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
