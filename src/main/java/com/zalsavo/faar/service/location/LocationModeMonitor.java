package com.zalsavo.faar.service.location;

/**
 * Decides whether location tracking may run; told to check again when the device's location mode
 * may have changed.
 */
public interface LocationModeMonitor {
    /**
     * Called on airplane mode broadcasts and from the event manager's loop over its monitors.
     */
    void checkLocationMode();
}
