/*
 * Pairs enter and exit events from the place event store into visits. Running the job subscribes
 * once. Each enter opens a visit with the event time as arrival and departure 0, and the matching
 * exit closes it with the stored arrival time. Start or end is then reported to every listener of
 * the public place manager.
 */
package com.ralrelix.internal.place;

import android.content.Context;

import com.ralrelix.android.PlaceEventListener;
import com.ralrelix.android.Visit;
import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.PlaceEvent;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the place store's enter and exit events into visits for the app's place listeners.
 */
public class PlaceManager extends Job implements PlaceEventStore.Listener {
    private final PlaceEventStore placeStore;
    /**
     * Open visits by place id; a second enter for the same place replaces the first.
     */
    private final Map<String, Visit> openVisits = new HashMap<>();
    private boolean listening;

    public PlaceManager(Scheduler scheduler, Clock clock, PlaceEventStore placeStore, Context placeSettings) {
        super(scheduler, clock, "PlaceManager");
        this.placeStore = placeStore;
    }

    @Override
    public synchronized void execute() {
        // The flag keeps a second execute from subscribing twice.
        if (!listening) {
            listening = true;
            placeStore.addListener(this);
        }
    }

    @Override
    public void onPlaceEvent(PlaceEvent event) {
        String id = event.place.getId();
        boolean enter = LocationEvent.ENTER.equals(event.type);
        Visit visit;
        synchronized (this) {
            if (enter) {
                visit = new Visit(new Visit.Place(id, event.place.getName()), event.timestamp, 0);
                openVisits.put(id, visit);
            } else {
                Visit open = openVisits.remove(id);
                // An exit with no open visit, e.g. after a process restart empties this map, gets
                // arrival 0.
                long arrival = open == null ? 0 : open.getArrivalTimeInMillis();
                visit = new Visit(new Visit.Place(id, event.place.getName()), arrival, event.timestamp);
            }
        }
        // Listeners are called outside the lock, so a slow listener does not hold up other events'
        // bookkeeping.
        for (PlaceEventListener listener : com.ralrelix.android.PlaceManager.getInstance().getListeners()) {
            if (enter) {
                listener.onVisitStart(visit);
            } else {
                listener.onVisitEnd(visit);
            }
        }
    }
}
