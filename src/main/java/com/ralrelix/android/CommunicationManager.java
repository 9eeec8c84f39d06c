/*
 * A process-wide registry of communication listeners. The copy-on-write list lets listeners be
 * added while another thread iterates over them. getListeners returns that live list, not a copy.
 */
package com.ralrelix.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's communication listeners.
 */
public final class CommunicationManager {
    private static final CommunicationManager INSTANCE = new CommunicationManager();
    private final List<CommunicationListener> listeners = new CopyOnWriteArrayList<>();

    public static CommunicationManager getInstance() {
        return INSTANCE;
    }

    public void addListener(CommunicationListener listener) {
        listeners.add(listener);
    }

    public List<CommunicationListener> getListeners() {
        return listeners;
    }
}
