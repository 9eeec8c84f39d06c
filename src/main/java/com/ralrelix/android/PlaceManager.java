package com.ralrelix.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the app the visits and locations the SDK detects.
 */
public final class PlaceManager {
    private static final PlaceManager INSTANCE = new PlaceManager();
    /**
     * Copy-on-write, so listeners can be added while the SDK walks the list.
     */
    private final List<PlaceEventListener> listeners = new CopyOnWriteArrayList<>();

    private PlaceManager() {
    }

    public static PlaceManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PlaceEventListener listener) {
        listeners.add(listener);
    }

    /** The listeners the SDK tells of visits and locations. */
    public List<PlaceEventListener> getListeners() {
        // The live list; adding to it registers a listener.
        return listeners;
    }
}
