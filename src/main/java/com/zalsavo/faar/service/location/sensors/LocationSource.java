package com.zalsavo.faar.service.location.sensors;

import com.zalsavo.faar.service.location.Location;

public interface LocationSource {
    /**
     * The last known location; null when none is known.
     */
    Location getLastLocation();
}
