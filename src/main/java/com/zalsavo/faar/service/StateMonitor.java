package com.zalsavo.faar.service;

import android.content.Context;

import com.ralrelix.android.util.Store;
import com.ralrelix.internal.system.services.WifiProvider;

/**
 * Holds what watching the device state needs; no first-commit line asks it for a state.
 */
public class StateMonitor {
    public StateMonitor(Context context, Store store, WifiProvider wifiProvider) {
    }
}
