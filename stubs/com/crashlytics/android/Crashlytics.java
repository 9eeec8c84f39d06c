// Plain stand-in for the Crashlytics crash-reporting library (not served here); not the real one.
package com.crashlytics.android;

public class Crashlytics extends io.fabric.sdk.android.Kit {
    public Crashlytics() {
    }
}
