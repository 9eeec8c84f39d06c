/*
 * Callback for one key, receiving the key and the value just set.
 */
package com.ralrelix.internal.persistance;

public interface PropertyListener {
    void onPropertyChanged(String key, Object value);
}
