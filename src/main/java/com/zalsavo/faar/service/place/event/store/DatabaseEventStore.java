/*
 * Persists each PlaceEvent as one row of the event table, then passes the same event to every
 * registered listener. The insert runs first, so if it throws, no listener hears of the event.
 */
package com.zalsavo.faar.service.place.event.store;

import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.PlaceEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each place event in the event database, then tells the listeners.
 */
public class DatabaseEventStore implements EventStore {
    private final EventDatabase database;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public DatabaseEventStore(EventDatabase database) {
        this.database = database;
    }

    @Override
    public void add(PlaceEvent event) {
        Location at = event.location;
        // A null location stores NULL in latitude, longitude and accuracy instead of failing.
        // Bound arguments keep place names and ids out of the SQL text.
        database.getWritableDatabase().execSQL("INSERT INTO " + EventDatabase.TABLE + " (type, place_id, place_name,"
                + " organization_id, timestamp, latitude, longitude, accuracy, source) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {event.type, event.place.getId(), event.place.getName(), event.organizationId,
                        event.timestamp, at == null ? null : at.getLatitude(), at == null ? null : at.getLongitude(),
                        at == null ? null : at.getAccuracy(), event.source});
        for (Listener listener : listeners) {
            listener.onPlaceEvent(event);
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
