/*
 * Hands each place event to every listener in the order they were added. The copy-on-write list
 * lets listeners be added while an event is being delivered; that delivery uses the list as it
 * stood when it began.
 */
package com.zalsavo.faar.service.location.engine;

import com.zalsavo.faar.service.location.PlaceEvent;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The place events of a location engine, handed on to its listeners.
 */
public class EventSource implements PlaceEventStore.Listener {
    private final List<PlaceEventStore.Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(PlaceEventStore.Listener listener) {
        // No duplicate check: a listener added twice hears each event twice.
        listeners.add(listener);
    }

    @Override
    public void onPlaceEvent(PlaceEvent event) {
        for (PlaceEventStore.Listener listener : listeners) {
            listener.onPlaceEvent(event);
        }
    }
}
