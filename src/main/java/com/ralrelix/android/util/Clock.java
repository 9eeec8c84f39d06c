/*
 * A functional interface over now(). SYSTEM reads the wall clock, and currentTimeMillis forwards
 * to now().
 */
package com.ralrelix.android.util;

import java.util.TimeZone;

/**
 * The SDK's source of time.
 */
public interface Clock {
    Clock SYSTEM = System::currentTimeMillis;

    long now();

    default long currentTimeMillis() {
        return now();
    }

    default TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }
}
