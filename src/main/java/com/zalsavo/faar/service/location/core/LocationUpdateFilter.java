/*
 * Decides whether a sensor sample is skipped, and as a side effect keeps the shared SensorCache in
 * step with fresh sensor readings and tells its change listeners when readings moved.
 * onLocationChanged sets lastDistance, which shouldSkipUpdate reads, so the outcome depends on how
 * far the device moved between its last two locations. The method works directly on the cache's
 * entries, clock, lastUpdate and listeners, and holds the cache's lock only while it walks the
 * listeners.
 */
package com.zalsavo.faar.service.location.core;

import com.ralrelix.android.util.Clock;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.SensorChangeListener;
import com.zalsavo.faar.service.location.SensorEventListener;
import com.zalsavo.faar.service.location.fusion.DistanceCalculator;
import com.zalsavo.faar.service.location.sampling.SensorSample;
import com.zalsavo.faar.service.location.sensors.AccuracyEvaluator;
import com.zalsavo.faar.service.location.sensors.SensorReader;
import com.zalsavo.faar.service.location.sensors.impl.SamplingPolicy;
import com.zalsavo.faar.service.location.sensors.impl.SensorCache;
import com.zalsavo.faar.service.location.sensors.impl.SensorEntry;

import java.util.Collections;
import java.util.List;

public class LocationUpdateFilter implements LocationListener, SensorEventListener {
    private static final Logger LOG = LoggerFactory.getLogger(LocationUpdateFilter.class.getName());

    private final SensorReader sensorReader;
    private final SensorCache cache;
    private final SamplingPolicy sampler;
    private final DistanceCalculator distanceCalculator;
    private final AccuracyEvaluator accuracyEvaluator;
    private final Clock clock;
    private Location lastLocation;
    /**
     * Starts at Float.MAX_VALUE, so the distance half of the accuracy test holds until two
     * locations have arrived.
     */
    private float lastDistance = Float.MAX_VALUE;
    private long lastUpdateTime;

    public LocationUpdateFilter(SensorReader sensorReader, SensorCache cache, SamplingPolicy sampler,
                                DistanceCalculator distanceCalculator, AccuracyEvaluator accuracyEvaluator, Clock clock) {
        this.sensorReader = sensorReader;
        this.cache = cache;
        this.sampler = sampler;
        this.distanceCalculator = distanceCalculator;
        this.accuracyEvaluator = accuracyEvaluator;
        this.clock = clock;
    }

    @Override
    public final void onSensorEvent(SensorSample event) {

    }

    @Override
    public final void onSensorEventEnd(SensorSample event) {

    }

    @Override
    public final boolean shouldSkipUpdate(SensorSample event, List<LocationEvent> eventsWouldCreate) {
        // A random draw at or below the sampler's probability skips before the cache is touched;
        // with a probability of 0.25, about one call in four stops here.
        if (Math.random() <= sampler.probability) {
            return true;
        }

        // Skips when the last measured move was over 20, in DistanceCalculator's units, and the
        // sample's accuracy score is under 30.
        if (lastDistance > 20.0 && accuracyEvaluator.evaluate(event) < 30) {
            return true;
        }

        // compare the fresh sensor readings with the cached ones
        List<SensorEntry> entries = sensorReader.readEntries();
        boolean notified = false;
        // With an empty cache there is nothing to compare, so notified stays false and the cache
        // is rebuilt below.
        if (!cache.entries.isEmpty()) {
            long now = cache.clock.now();
            // Unchanged cached entries stamped within the last 900000 ms (15 minutes) still count
            // as changes; e.g. now = 1,000,000 gives recentSince = 100,000, so a cached timestamp
            // of 200,000 counts.
            long recentSince = now - 900000L;
            int changes = 0;
            for (SensorEntry entry : entries) {
                SensorEntry cached = cache.entries.get(entry.key);
                // Fresh readings with no cached counterpart are ignored and not added.
                if (cached != null) {
                    if (entry.value != cached.value) {
                        changes++;
                        cache.entries.put(entry.key, entry);
                    } else if (cached.timestamp >= recentSince) {
                        changes++;
                    }
                }
            }
            if (changes > 0) {
                synchronized (cache) {
                    for (SensorChangeListener listener : cache.listeners) {
                        // Each listener is guarded on its own, so one failure is logged and the
                        // rest still run.
                        try {
                            listener.onSensorsChanged();
                        } catch (Exception e) {
                            SensorCache.LOG.error("Listener failed {}", listener, e);
                        }
                    }
                }
                notified = true;
            }
        }

        // nothing cached or nothing changed: rebuild the cache from the sorted readings
        if (!notified) {
            cache.lastUpdate = cache.clock.now();
            cache.entries.clear();
            // Sorting first lets retainCount keep the leading entries, and only those go back into
            // the cache; a rebuild always ends in a skip.
            Collections.sort(entries, cache.new EntryComparator());
            int count = SensorCache.retainCount(entries);
            for (int index = 0; index < count; index++) {
                SensorEntry entry = entries.get(index);
                cache.entries.put(entry.key, entry);
            }
            return true;
        }

        // refresh the timestamp once the cached data has gone stale
        long lastUpdate = Math.max(lastUpdateTime, cache.lastUpdate);
        // The later of the two stamps is compared against 480000 ms (8 minutes); e.g. stamps 0 and
        // 100,000 with now at 600,000 give 500,000, so lastUpdateTime moves to now.
        if (clock.now() - lastUpdate > 480000L) {
            lastUpdateTime = clock.now();
        }

        // Reached only after listeners were told of a change, so such an update goes through.
        return false;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // A null location is ignored; the first one is only stored, and each later one sets
        // lastDistance from its predecessor.
        if (location != null) {
            if (lastLocation != null) {
                lastDistance = distanceCalculator.distance(lastLocation, location);
            }
            lastLocation = location;
        }
    }
}
