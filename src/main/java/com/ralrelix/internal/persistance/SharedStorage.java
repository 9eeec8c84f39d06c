/*
 * Wraps one private SharedPreferences file for the SDK. Strings and booleans go in directly;
 * objects are written as JSON by a Jackson mapper that reads and writes fields only, so getters
 * and setters play no part. Writes use apply, which updates memory at once and saves to disk in
 * the background.
 */
package com.ralrelix.internal.persistance;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;

/**
 * The SDK's storage: plain values and JSON objects in the SDK's shared preferences.
 */
public class SharedStorage {
    /**
     * Field visibility on, every other accessor off: private fields are serialized and getter-only
     * values are not.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    protected final SharedPreferences preferences;

    public SharedStorage(Context context) {
        this.preferences = context.getSharedPreferences("com.ralrelix.storage", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            // Removing the key keeps getString returning null rather than storing a value.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Reads the JSON object stored under the key; null when absent or unreadable.
     */
    public <T> T getObject(String key, Type type) {
        String json = getString(key);
        try {
            // Any parse error, e.g. from a changed type, is swallowed and read as absent.
            return json == null ? null : MAPPER.readValue(json, MAPPER.constructType(type));
        } catch (Exception e) {
            return null;
        }
    }

    public void putObject(String key, Object value) {
        try {
            putString(key, value == null ? null : MAPPER.writeValueAsString(value));
        } catch (Exception e) {
            // A serialization failure surfaces as an unchecked error; a null value removes the key
            // instead.
            throw new IllegalArgumentException(e);
        }
    }
}
