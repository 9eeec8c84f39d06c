package com.ralrelix.logging.capture;

/**
 * A destination of captured log lines.
 */
public interface LogDest {
    /**
     * Whether this destination takes the entry; its lines then arrive through logLine.
     */
    boolean log(LogCapture.LogEntry entry);

    void logLine(String line);

    void flush();

    /**
     * Closes the current batch of lines and starts a new one.
     */
    void roll();

    void shutdown();
}
