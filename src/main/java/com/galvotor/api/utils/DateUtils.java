/*
 * Gives the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.galvotor.api.utils;

public class DateUtils {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
