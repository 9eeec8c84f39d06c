package com.zalsavo.faar.service.location.sensors.impl;

import com.ralrelix.android.util.Clock;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.location.SensorChangeListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last sensor readings kept, by key, and the listeners told when they change.
 */
public class SensorCache {
    public static final Logger LOG = LoggerFactory.getLogger(SensorCache.class.getName());
    /**
     * Cap on the readings retainCount keeps.
     */
    static final int MAX_ENTRIES = 10;
    public final Map<String, SensorEntry> entries = new HashMap<>();
    public final List<SensorChangeListener> listeners = new ArrayList<>();
    public final Clock clock;
    public long lastUpdate;

    public SensorCache(Clock clock) {
        this.clock = clock;
    }

    /**
     * How many of the sorted readings to keep: all of them, up to MAX_ENTRIES.
     */
    public static int retainCount(List<SensorEntry> readings) {
        // 15 readings keep 10, 4 keep 4, and an empty list keeps 0.
        return Math.min(readings.size(), MAX_ENTRIES);
    }

    /**
     * Orders the readings to keep first: the strongest value first, then the newest.
     */
    public class EntryComparator implements Comparator<SensorEntry> {
        @Override
        public int compare(SensorEntry a, SensorEntry b) {
            // Integer.compare avoids the overflow of subtracting. b before a sorts descending.
            int byValue = Integer.compare(b.value, a.value);
            // Equal values fall back to time: of two readings with value -60, the one at 2000
            // sorts before the one at 1000.
            return byValue != 0 ? byValue : Long.compare(b.timestamp, a.timestamp);
        }
    }
}
