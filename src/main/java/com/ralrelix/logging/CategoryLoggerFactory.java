/*
 * Gives a new CaptureLogger per call, named as given; none is cached.
 */
package com.ralrelix.logging;

public final class CategoryLoggerFactory {
    private CategoryLoggerFactory() {
    }

    public static CategoryLogger getLogger(String name) {
        return new CaptureLogger(name);
    }
}
