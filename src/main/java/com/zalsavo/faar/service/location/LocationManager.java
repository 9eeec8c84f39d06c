package com.zalsavo.faar.service.location;

import com.zalsavo.faar.service.location.core.LocationEventForwarder;

/**
 * Turns locations into place events and hands them to its listener.
 */
public interface LocationManager {
    void refresh();

    void onLocation(Location location);

    void reset();

    void setListener(LocationEventForwarder listener);

    /**
     * This package's LocationState, not the one in location.state that the processors use.
     */
    void setState(LocationState state);

    LocationState getState();
}
