/*
 * Reports whether wifi is enabled; SensorSettings and WifiStateImpl implement it.
 */
package com.zalsavo.faar.service.location.sensors;

public interface WifiState {
    boolean isEnabled();
}
