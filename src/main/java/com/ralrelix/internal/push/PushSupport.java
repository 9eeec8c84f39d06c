package com.ralrelix.internal.push;

/**
 * Whether push messaging classes are present in the app.
 */
public class PushSupport {
    /** The first answer of checkAvailable, kept for the process. */
    public static Boolean available;

    public boolean checkAvailable() {
        try {
            // Probes by class name only, so the app needs no compile-time dependency on Firebase
            // messaging.
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
