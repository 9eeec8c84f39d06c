package com.ralrelix.android.util;

/**
 * State shared by the parts of one location stack.
 */
public interface Store {
    /**
     * Values are untyped; callers cast what they read.
     */
    Object get(String key);

    void put(String key, Object value);
}
