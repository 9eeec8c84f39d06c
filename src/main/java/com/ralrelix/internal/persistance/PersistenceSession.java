package com.ralrelix.internal.persistance;

/**
 * A batch of changes to an SDK store.
 */
public final class PersistenceSession {
    /**
     * Only holds the SessionHandle interface; it is never instantiated.
     */
    private PersistenceSession() {
    }

    /** Writes the changes made in the session when closed. */
    public interface SessionHandle {
        void close();
    }
}
