package com.zalsavo.faar.service.location.sensors.impl;

/**
 * One sensor reading: what was read (e.g. a wifi access point), its value and when it was read.
 */
public class SensorEntry {
    public final String key;
    public final int value;
    public final long timestamp;

    public SensorEntry(String key, int value, long timestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // For logs. Key ap, value -60 and time 1000 print as ap=-60@1000.
        return key + "=" + value + "@" + timestamp;
    }
}
