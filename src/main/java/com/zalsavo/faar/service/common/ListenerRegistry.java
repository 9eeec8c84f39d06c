package com.zalsavo.faar.service.common;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners in the order added; safe to iterate while one is added.
 */
public class ListenerRegistry<T> implements Iterable<T> {
    /**
     * Copy-on-write: an iterator keeps the list as it was when the iterator was made, so an add
     * during a loop does not change that loop.
     */
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        listeners.add(listener);
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
