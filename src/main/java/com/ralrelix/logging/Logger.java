package com.ralrelix.logging;

/**
 * The SDK's logger. Arguments fill "{}" placeholders; a trailing Throwable is logged with its stack.
 */
public interface Logger {
    /**
     * With CaptureLogger, arguments beyond the placeholders are dropped and unfilled "{}" stay.
     */
    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(String message, Object... args);
}
