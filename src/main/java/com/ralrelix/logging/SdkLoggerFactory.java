/*
 * Each call builds a new CaptureLogger with the given name, uncached.
 */
package com.ralrelix.logging;

public final class SdkLoggerFactory {
    private SdkLoggerFactory() {
    }

    public static SdkLogger getLogger(String name) {
        return new CaptureLogger(name);
    }
}
