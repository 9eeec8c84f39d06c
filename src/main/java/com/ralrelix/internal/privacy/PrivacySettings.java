/*
 * Keeps the user's consent states in a map whose put writes a snapshot of the whole map to
 * storage, and fills that map from storage when constructed.
 */
package com.ralrelix.internal.privacy;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralrelix.android.PrivacyManager.ConsentState;
import com.ralrelix.internal.persistance.LocalStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's consents by consent type name, written through to the SDK's storage on each put.
 */
public class PrivacySettings {
    private static final String KEY = "Privacy_Consents";
    public final Map<String, ConsentState> consents;

    public PrivacySettings(LocalStorage storage) {
        consents = new HashMap<>() {
            @Override
            public ConsentState put(String type, ConsentState state) {
                ConsentState old = super.put(type, state);
                // Stores a plain HashMap copy, so the snapshot holds the entries without the
                // anonymous subclass.
                storage.putObject(KEY, new HashMap<>(this));
                return old;
            }
        };
        // The full generic type is passed so the stored values can come back as ConsentState.
        Map<String, ConsentState> stored = storage.getObject(KEY,
                new TypeReference<HashMap<String, ConsentState>>() { }.getType());
        if (stored != null) {
            consents.putAll(stored);
        }
    }
}
