package com.zalsavo.faar.service.location;

/**
 * The current location and wifi state at the time the snapshot was taken.
 */
public interface SensorSnapshot {
    /**
     * May be null when no location was known at snapshot time.
     */
    Location getLocation();

    boolean isWifiEnabled();
}
