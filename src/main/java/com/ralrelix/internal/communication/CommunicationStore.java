/*
 * Keeps all communications as one JSON map under a single storage key, keyed by identifier in
 * insertion order. Every read reloads and deserializes the whole map, so callers get fresh copies
 * and must put a changed communication back. Removals are collected in a session and applied when
 * it closes, under the same lock put uses, so the two read-modify-write cycles do not overwrite
 * each other.
 */
package com.ralrelix.internal.communication;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.internal.persistance.PersistenceSession;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The communications kept in the SDK's storage, by identifier.
 */
public class CommunicationStore {
    private static final String KEY = "Communications";
    /**
     * The full generic type lets Jackson rebuild the map with InternalCommunication values rather
     * than plain maps.
     */
    private static final Type TYPE = new TypeReference<LinkedHashMap<String, InternalCommunication>>() {
    }.getType();
    private final LocalStorage storage;

    public CommunicationStore(LocalStorage storage) {
        this.storage = storage;
    }

    /**
     * An expiry of 0 means never stale; otherwise stale once the wall clock passes it, e.g. expiry
     * 1000 is stale at time 1001 but not at 1000.
     */
    public static boolean isStale(InternalCommunication communication) {
        long expiry = communication.getExpiryTime();
        return expiry != 0 && expiry < System.currentTimeMillis();
    }

    public synchronized void put(InternalCommunication communication) {
        LinkedHashMap<String, InternalCommunication> items = load();
        items.put(communication.getIdentifier(), communication);
        storage.putObject(KEY, items);
    }

    public Iterable<String> ids() {
        // A snapshot list, so the store can change while callers iterate over it.
        return new ArrayList<>(load().keySet());
    }

    public InternalCommunication get(String id) {
        return load().get(id);
    }

    public PersistenceSession.SessionHandle openSession() throws IOException {
        return new Session();
    }

    /**
     * Only records the id; storage is untouched until the session closes.
     */
    public void remove(PersistenceSession.SessionHandle session, String id) {
        ((Session) session).removed.add(id);
    }

    private LinkedHashMap<String, InternalCommunication> load() {
        LinkedHashMap<String, InternalCommunication> items = storage.getObject(KEY, TYPE);
        // Absent or unreadable stored data both give an empty map.
        return items == null ? new LinkedHashMap<>() : items;
    }

    private final class Session implements PersistenceSession.SessionHandle {
        final ArrayList<String> removed = new ArrayList<>();

        @Override
        public void close() {
            synchronized (CommunicationStore.this) {
                LinkedHashMap<String, InternalCommunication> items = load();
                items.keySet().removeAll(removed);
                storage.putObject(KEY, items);
            }
        }
    }
}
