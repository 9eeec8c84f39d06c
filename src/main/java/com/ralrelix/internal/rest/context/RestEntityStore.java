/*
 * Keeps entities by id in one stored map, which each put or remove reads, changes and writes back
 * whole.
 */
package com.ralrelix.internal.rest.context;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.ralrelix.internal.persistance.LocalStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Entities by id, kept under one key of the SDK's storage with their classes, so that each comes
 * back as the class it was stored as.
 */
public class RestEntityStore<T> {
    /**
     * The same key for every instance whatever T is, so all stores share one map.
     */
    private static final String KEY = "Rest_Entities";
    /**
     * Static, so the read-modify-write of every instance is serialized and no update is lost
     * between two instances in the process.
     */
    private static final Object LOCK = new Object();
    private final LocalStorage storage;

    public RestEntityStore(RestContext context) {
        this.storage = context.getStorage();
    }

    public void put(String id, T entity) {
        synchronized (LOCK) {
            Entities entities = load();
            // An existing id is replaced in place and keeps its position in the insertion order.
            entities.byId.put(id, entity);
            storage.putObject(KEY, entities);
        }
    }

    public void remove(String id) {
        synchronized (LOCK) {
            Entities entities = load();
            entities.byId.remove(id);
            storage.putObject(KEY, entities);
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> getAll() {
        synchronized (LOCK) {
            // Returns a copy in insertion order; changes to the list do not reach storage.
            return new ArrayList<>((Collection<T>) load().byId.values());
        }
    }

    private Entities load() {
        Entities entities = storage.getObject(KEY, Entities.class);
        return entities == null ? new Entities() : entities;
    }

    static class Entities {
        /**
         * Writes each value's class name, so it is read back as that class.
         */
        @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
        LinkedHashMap<String, Object> byId = new LinkedHashMap<>();
    }
}
