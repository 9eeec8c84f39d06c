package com.zalsavo.faar.service.location.sensors.impl;

import android.net.wifi.WifiManager;

/**
 * The wifi radio as a sensor; no first-commit line reads from it.
 */
public class WifiSensor {
    /**
     * The WifiManager is not kept, so the sensor holds no state.
     */
    public WifiSensor(WifiManager wifiManager) {
    }
}
