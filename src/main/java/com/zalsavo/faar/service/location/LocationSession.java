package com.zalsavo.faar.service.location;

/**
 * One session's current location, passed on to the session's listeners.
 */
public interface LocationSession {
    /**
     * The listeners hear of locations given to updateLocation.
     */
    void addListener(LocationListener listener);

    Location getCurrentLocation();

    void updateLocation(Location location);
}
