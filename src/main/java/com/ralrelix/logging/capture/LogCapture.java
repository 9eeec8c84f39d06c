/*
 * Collects log calls into entries and fans them out to a static, shared list of destinations.
 * capture fills a LogEntry with time, level, logger, thread, a length-limited message and, for a
 * throwable, its class, message and full cause-chain stack. logEntry then hands the entry to
 * notifyDests, which writes a formatted header line and the stack lines to each destination that
 * accepts it, and after that flushDests flushes every destination. The four-argument capture
 * builds nothing when no destination is registered. addDest, both removeDest overloads and the
 * four-argument capture synchronize on the class, so list changes do not interleave with a
 * capture.
 */
package com.ralrelix.logging.capture;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LogCapture {

    private static final String LOG_TAG = "Log Capture";
    static Object lock = new Object();

    static Context appContext;

    /**
     * Source of LogEntry ids: each new entry takes the current value and increments it, so ids
     * start at 0 and rise in creation order.
     */
    static long nextId = 0;

    /**
     * Registered destinations in the order added; notifying, flushing and rolling walk them in
     * that order.
     */
    static List<LogDest> dests = new ArrayList<LogDest>();

    public static void setAppContext( Context context ) {
        appContext = context;
    }

    public static class LogEntry {
        public long id = nextId++;
        long time;
        String logger;
        String level;
        String thread;
        String msg;
        String exception;
        String error;
        String[] stack;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getLogger() {
            return logger;
        }

        public void setLogger(String logger) {
            this.logger = logger;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getThread() {
            return thread;
        }

        public void setThread(String thread) {
            this.thread = thread;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getException() {
            return exception;
        }

        public void setException(String exception) {
            this.exception = exception;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String[] getStack() {
            return stack;
        }

        public void setStack(String[] stack) {
            this.stack = stack;
        }
    }

    public static void capture( String level, String logger, String msg ) {
        // ERROR entries from any logger whose name contains the fixed substring are dropped before
        // an entry is built; the four-argument overload has no such filter. A null level or logger
        // throws NullPointerException here.
        if ( level.equals("ERROR") && logger.contains("denali") )
            return;
        capture(level, logger, msg, (Throwable) null);
    }

    public static synchronized void capture(String level, String logger, String msg, Throwable error) {
        // With no destinations registered the call returns without creating an entry, so no id is
        // consumed.
        if ( dests.size() > 0 ) {
            LogEntry logEntry = new LogEntry();
            logEntry.setTime(System.currentTimeMillis());
            logEntry.setLevel(level);
            logEntry.setLogger(logger);
            logEntry.setThread(Thread.currentThread().getName());
            // limit cuts the message to 2000 characters plus a marker; notifyDests applies limit
            // again after stripping its tag prefix.
            logEntry.setMsg(limit(msg));

            // Without a throwable the exception, error and stack fields stay null, and a null
            // stack makes notifyDests write only the header line.
            if (error != null) {
                logEntry.setException(error.getClass().getName());
                logEntry.setError(error.getMessage());
                stack(logEntry, error);
            }

            logEntry(logEntry);
        }
    }

    /**
     * Renders the throwable and each cause in the layout of a standard Java stack trace: the first
     * throwable's class and message, then one indented at-line per frame, then each cause prefixed
     * with Caused by:. If anything throws while building, a warning is logged and the entry gets
     * no stack, although capture has already set its exception and error fields.
     */
    protected static void stack(LogEntry logEntry, Throwable error) {
        try {
            List<String> lines = new ArrayList<String>();
            boolean first = true;
            while (error != null) {
                String msg = error.getMessage();
                // A null message leaves only the class name, with no trailing colon.
                String err = error.getClass().getName() + (msg == null ? "" : (": " + msg));
                String indent = "";
                if (first)
                    lines.add(err);
                else {
                    indent = "Caused by: ";
                    lines.add(indent + err);
                }

                StackTraceElement[] stack = error.getStackTrace();
                if (stack != null) {
                    for (StackTraceElement stackElement : stack) {
                        lines.add("    at " + stackElement.getClassName() + "." + stackElement.getMethodName()
                                + "(" + stackElement.getFileName() + ":" + stackElement.getLineNumber() + ")");
                    }
                }

                error = error.getCause();
                first = false;
            }
            logEntry.setStack(lines.toArray(new String[0]));
        } catch ( Exception e ) {
            Log.w(LOG_TAG, "Unable to capture stack");
        }
    }

    /**
     * Each entry goes to all destinations first and then all are flushed, so every delivered
     * capture ends with a flush.
     */
    private static void logEntry(LogEntry entry) {

        notifyDests(entry);

        flushDests();
    }

    /**
     * Walks back over dots until the kept suffix is at least 20 characters from the last dot. For
     * example, "com.ralrelix.logging.capture.LogCapture" becomes "logging.capture.LogCapture". With
     * no dot, or no dot far enough back, the full name is returned.
     */
    protected static String shortName( String n ) {
        if ( n == null )
            return null;
        int i = n.lastIndexOf(".");
        if ( i < 0 )
            return n;

        while ( (n.length() - i) < 20 ) {
            // Stepping one left of the current dot is needed, or lastIndexOf would find the same
            // dot again and the loop would not advance; a dot at index 0 leads to -1 and the full
            // name.
            --i;
            i = n.lastIndexOf(".", i);
            if ( i < 0 )
                return n;
        }

        return n.substring(i+1);
    }

    protected static String limit( String s ) {
        if ( s == null ) return s;
        // Strings under 2000 characters pass unchanged; one of exactly 2000 or more keeps its
        // first 2000 characters and gains the five-character marker.
        if ( s.length() < 2000 ) return s;
        return s.substring(0,2000) + " ....";
    }


    /**
     * For each destination whose log method accepts the entry, writes one formatted header line
     * and then each stack line. A failure in one destination is logged and the remaining
     * destinations still receive the entry.
     */
    public static void notifyDests( LogEntry entry ) {
        if ( dests.size() <= 0 )
            return;
        for ( LogDest dest : dests ) {
            try {
                if (dest.log(entry)) {
                    String msg = entry.getMsg();
                    // Strip a short leading "[tag] " prefix from the message
                    if ( msg != null && msg.startsWith("[") ) {
                        // Only a closing bracket and space found at index 1 through 29 count as a
                        // tag; for "[net] up" i is 4 and the message becomes "up".
                        int i = msg.indexOf("] ");
                        if ( i > 0 && i < 30 ) {
                            msg = msg.substring(i + 2);
                        }
                    }

                    // The header is local time with milliseconds and zone offset, the level
                    // right-aligned in 5 columns, the shortened logger name left-aligned in 35,
                    // the thread name in brackets padded to 25, then the message; longer values
                    // are not cut by the format and widen the line.
                    String line = String.format("%s:  %5s %-35s [%-25s]   %s",
                            Rfc3339DateTime.local(entry.getTime(), true),
                            entry.getLevel(),
                            shortName(entry.getLogger()),
                            entry.getThread(),
                            limit(msg)
                    );
                    dest.logLine( line );
                    if ( entry.getStack() != null )
                        for ( String stackLine : entry.getStack() )
                            dest.logLine( stackLine );
                }
            } catch ( Exception e ) {
                Log.w(LOG_TAG, "Listener failed", e);
            }
        }
    }

    /**
     * Unlike notifying, flushing reaches every destination whatever its log method returned; a
     * destination that throws is logged and skipped.
     */
    public static void flushDests() {
        if ( dests.size() <= 0 )
            return;
        for ( LogDest dest : dests ) {
            try {
                dest.flush();
            } catch ( Exception e ) {
                Log.w(LOG_TAG, "Listener failed", e);
            }
        }
    }

    public static synchronized void addDest( LogDest dest ) {
        dests.add(dest);
    }

    public static synchronized void removeDest(LogDest dest) {
        // shutdown runs only when the destination was actually found in the list.
        if ( dests.remove(dest) ) {
            dest.shutdown();
        }
    }

    public static synchronized void removeDest( Class<? extends LogDest> klass ) {
        for ( ListIterator<LogDest> i=dests.listIterator(); i.hasNext(); ) {
            LogDest dest = i.next();
            // The class comparison is exact, so instances of subclasses of klass stay registered.
            // Removing through the iterator keeps the iteration valid while deleting.
            if ( dest.getClass() == klass ) {
                i.remove();
                dest.shutdown();
            }
        }
    }


    protected static void saveLine(String line) throws IOException {
    }

    /**
     * An exception from a destination's roll is not caught here and stops the loop for the
     * remaining destinations.
     */
    public static void roll() {
        if ( dests.size() <= 0 )
            return;
        for ( LogDest dest : dests ) {
            dest.roll();
        }
    }

}
