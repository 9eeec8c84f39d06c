/*
 * Forwards start() and stop() to one wifi scanner; WifiScanner only sets or clears its running
 * flag.
 */
package com.zalsavo.faar.service.location.sensors.impl;

import com.zalsavo.faar.service.location.sensors.SensorSource;

/**
 * Starts and stops its wifi scanner.
 */
public class SensorSourceImpl implements SensorSource {
    private final WifiScanner scanner;

    public SensorSourceImpl(WifiScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void start() {
        scanner.start();
    }

    @Override
    public void stop() {
        scanner.stop();
    }
}
