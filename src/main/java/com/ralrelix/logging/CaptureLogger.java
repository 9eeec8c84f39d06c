/*
 * Implements all four logger interfaces with one class: it fills "{}" placeholders, writes the
 * line and any trailing Throwable's stack to android.util.Log, and passes the line and the
 * Throwable to LogCapture separately.
 */
package com.ralrelix.logging;

import android.util.Log;

import com.ralrelix.logging.capture.LogCapture;

/**
 * Writes to android.util.Log and feeds every line to LogCapture.
 */
final class CaptureLogger implements Logger, CategoryLogger, SdkLogger, DiagnosticsLogger {
    private final String name;
    private final String tag;

    CaptureLogger(String name) {
        this.name = name;
        // The tag is the name after its last dot: "com.a.PlaceSync" gives "PlaceSync"; a name
        // without dots is used whole.
        this.tag = name.substring(name.lastIndexOf('.') + 1);
    }

    @Override
    public void debug(String message, Object... args) {
        write(Log.DEBUG, "DEBUG", message, args);
    }

    @Override
    public void info(String message, Object... args) {
        write(Log.INFO, "INFO", message, args);
    }

    @Override
    public void warn(String message, Object... args) {
        write(Log.WARN, "WARN", message, args);
    }

    @Override
    public void error(String message, Object... args) {
        write(Log.ERROR, "ERROR", message, args);
    }

    @Override
    public void error(String message, Throwable error) {
        // Passed as the only argument, so write takes it as the trailing Throwable.
        write(Log.ERROR, "ERROR", message, error);
    }

    @Override
    public void log(String message) {
        write(Log.INFO, "INFO", message);
    }

    private void write(int priority, String level, String message, Object... args) {
        // Only the last argument counts as the Throwable, and it is never put into the text.
        Throwable error = args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0 || arg == error) {
                break;
            }
            text.append(message, from, at).append(arg);
            from = at + 2;
        }
        // Text after the last filled placeholder is kept as is: "a {} b {}" with the arguments 1
        // and an exception gives "a 1 b {}".
        String line = text.append(message.substring(from)).toString();
        Log.println(priority, tag, error == null ? line : line + '\n' + Log.getStackTraceString(error));
        if (error == null) {
            LogCapture.capture(level, name, line);
        } else {
            LogCapture.capture(level, name, line, error);
        }
    }
}
