/*
 * Forwards error messages to Android's log under the caller's tag.
 */
package com.galvotor.util;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
