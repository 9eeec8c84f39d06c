package com.ralrelix.logging;

/**
 * Logs diagnostics of background jobs.
 */
public interface DiagnosticsLogger {
    /**
     * With CaptureLogger the text goes out at INFO, with "{}" left as is.
     */
    void log(String message);
}
