package com.zalsavo.faar.service.location;

/**
 * Runs location updates, starts and stops through the stack's processors, and tells its mode monitors
 * to check again.
 */
public interface LocationEventManager extends LocationProcessor, LocationModeMonitor {
    /**
     * Every monitor added here is told on each checkLocationMode call.
     */
    void addModeMonitor(LocationModeMonitor monitor);
}
