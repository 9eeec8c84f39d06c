/*
 * Each call builds a new CaptureLogger with the given name; none is cached.
 */
package com.ralrelix.logging;

public final class DiagnosticsLoggerFactory {
    private DiagnosticsLoggerFactory() {
    }

    public static DiagnosticsLogger getLogger(String name) {
        return new CaptureLogger(name);
    }
}
