/*
 * Start and stop controls; SensorSourceImpl forwards both to a wifi scanner.
 */
package com.zalsavo.faar.service.location.sensors;

public interface SensorSource {
    void start();

    void stop();
}
