package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.sensors.LocationSource;

/**
 * A built location stack: its location source, its event manager and its sessions.
 */
public interface LocationComponent {
    void onStop();

    void onPause();

    LocationSource getLocationSource();

    /**
     * This package's LocationManager, not Android's.
     */
    LocationManager getLocationManager();

    LocationSession createSession();
}
