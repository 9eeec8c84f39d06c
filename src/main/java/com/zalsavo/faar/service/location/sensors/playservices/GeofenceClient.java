package com.zalsavo.faar.service.location.sensors.playservices;

import android.content.Context;

import com.zalsavo.faar.protocol.PlaceBubble;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in: real geofences need Play services, which the project does not hold. It only records
 * the places it is given; it watches none of them. It is active while it holds any.
 */
public class GeofenceClient {
    /**
     * Null until init, so getInstance returns null before it. Each init replaces the instance and
     * drops the places held.
     */
    private static GeofenceClient instance;
    private final List<PlaceBubble> geofences = new ArrayList<>();

    public static synchronized void init(Context context) {
        // The context is not kept.
        instance = new GeofenceClient();
    }

    public static synchronized GeofenceClient getInstance() {
        return instance;
    }

    public synchronized void add(PlaceBubble place) {
        geofences.add(place);
    }

    public synchronized boolean isActive() {
        // True from the first add until a remover clears the list.
        return !geofences.isEmpty();
    }

    /**
     * Removes every geofence of its client.
     */
    public class GeofenceRemover {
        public void remove() {
            synchronized (GeofenceClient.this) {
                geofences.clear();
            }
        }
    }
}
