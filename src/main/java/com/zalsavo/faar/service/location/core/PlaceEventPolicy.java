package com.zalsavo.faar.service.location.core;

import com.zalsavo.faar.service.common.Configuration;
import com.zalsavo.faar.service.location.mode.PowerMode;
import com.zalsavo.faar.service.location.sensors.WifiState;
import com.zalsavo.faar.service.location.state.LocationState;

/**
 * Class containing policy decisions relating to place.
 */
public final class PlaceEventPolicy {

    private final WifiState wifiState;
    private final Configuration settings;
    private final LocationState locationState;

    /**
     *
     * @param wifiState Instance of WifiState
     * @param settings Instance of Configuration
     * @param locationState Instance of LocationState
     *
     */
    public PlaceEventPolicy(final WifiState wifiState, final Configuration settings,
                            final LocationState locationState) {

        this.wifiState = wifiState;
        this.settings = settings;
        this.locationState = locationState;
    }

    /**
     * Tells whether a liberal stance should be used on place events.
     *
     * @return
     *          whether a liberal place event stance should be taken
     */
    public final boolean allowsLiberalPlaceEvents() {

        // Wifi must be off. Then either the property must equal "true" in any letter case (it
        // defaults to "false" when absent), or the power mode must be ultra-low. With wifi on, the
        // result is always false.
        return !wifiState.isEnabled()
                && ("true".equalsIgnoreCase(settings.properties.getProperty("allow.liberal.place.events.when.wifi.off", "false"))
                || PowerMode.ULTRA_LOW_BATTERY_CONSUMPTION.equals(locationState.getPowerMode()));
    }
}
