package com.zalsavo.faar.service.location.sensors;

import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.LocationListener;

/**
 * The stack's current location: told of each new location, it keeps it and hands it on to its listeners.
 */
public interface CurrentLocation extends LocationListener {
    void addListener(LocationListener listener);

    /**
     * CurrentLocationImpl reads this through its updater's buffer.
     */
    Location getLocation();
}
