/*
 * Gives a new CaptureLogger per call, named as given; none is cached.
 */
package com.ralrelix.logging;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return new CaptureLogger(name);
    }
}
