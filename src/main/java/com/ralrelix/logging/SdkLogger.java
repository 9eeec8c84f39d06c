package com.ralrelix.logging;

/**
 * Logs the SDK's own failures.
 */
public interface SdkLogger {
    /**
     * The throwable's stack trace is logged after the message.
     */
    void error(String message, Throwable error);
}
