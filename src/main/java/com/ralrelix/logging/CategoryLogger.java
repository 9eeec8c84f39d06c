package com.ralrelix.logging;

/**
 * Logs the messages of one category, such as "PLACE".
 */
public interface CategoryLogger {
    /**
     * With CaptureLogger the text goes out at INFO, with "{}" left as is.
     */
    void log(String message);
}
