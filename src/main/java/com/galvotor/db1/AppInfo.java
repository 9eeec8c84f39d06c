/*
 * An immutable record of the build's identity, set once through the constructor and read through
 * public final fields.
 */
package com.galvotor.db1;

/**
 * The app build's identity: package, version, host and ids.
 */
public class AppInfo {
    public final String packageName;
    public final String versionName;
    public final int versionCode;
    public final int buildNumber;
    public final boolean debug;
    public final String host;
    public final String appId;
    public final String bundleId;

    /**
     * Takes the eight values in field order, so two swapped adjacent ints or Strings at a call
     * site still compile.
     */
    public AppInfo(String packageName, String versionName, int versionCode, int buildNumber, boolean debug,
                   String host, String appId, String bundleId) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.buildNumber = buildNumber;
        this.debug = debug;
        this.host = host;
        this.appId = appId;
        this.bundleId = bundleId;
    }
}
