/*
 * Reads user-facing switches from the SDK's shared storage.
 */
package com.ralrelix.internal.persistance;

import android.content.Context;

/**
 * The SDK's user-facing preferences.
 */
public class LocalPreferences extends SharedStorage {
    public LocalPreferences(Context context) {
        super(context);
    }

    public boolean isPlaceLoggingEnabled() {
        // Off unless the flag was stored as true.
        return getBoolean("Place_Logging_Enabled", false);
    }
}
