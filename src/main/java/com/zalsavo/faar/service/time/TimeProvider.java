package com.zalsavo.faar.service.time;

/**
 * The time of place events.
 */
public class TimeProvider {
    /**
     * Wall-clock milliseconds since the epoch; the class is not final, so a subclass can return
     * fixed times.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
