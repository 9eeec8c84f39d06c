package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.internal.system.services.WifiProvider;
import com.ralrelix.internal.util.SharedUtil;

/**
 * Marks whether wifi scanning is wanted; no first-commit line reads scan results, so it asks Android for none.
 */
public class WifiScanner {
    /**
     * volatile, so isRunning on another thread sees the latest start or stop.
     */
    private volatile boolean running;

    /**
     * Neither argument is kept.
     */
    public WifiScanner(WifiProvider wifiProvider, SharedUtil sharedUtil) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
