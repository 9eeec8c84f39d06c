/*
 * Gives the system LocationManager from the context it was built with.
 */
package com.ralrelix.internal.location.provider;

import android.content.Context;
import android.location.LocationManager;

public class LocationManagerProvider {
    private final Context context;

    public LocationManagerProvider(Context context) {
        this.context = context;
    }

    /**
     * Looked up on each call rather than cached.
     */
    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
