/*
 * Starts and stops the fused location updates client and the geofence client as location,
 * permissions, connectivity, platform level and the sensors monitor's status allow. The
 * constructor subscribes it to the monitor and to three stored settings. Refreshes and a true flag
 * reconfigure it plainly, while a change to one of those settings reconfigures it as a settings
 * update, which restarts location updates even when they already run.
 */
package com.zalsavo.faar.service.location.core2;

import android.content.Context;
import android.os.Build;

import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.location.BaseLocationController;
import com.zalsavo.faar.service.location.sensors.SensorRegistry;
import com.zalsavo.faar.service.location.sensors.SensorsMonitor;
import com.zalsavo.faar.service.location.sensors.SettingsListener;
import com.zalsavo.faar.service.location.sensors.playservices.GeofenceClient;
import com.zalsavo.faar.service.location.sensors.playservices.LocationUpdatesClient;

public class FlpGeofenceController extends BaseLocationController implements SettingsListener {
    private static final Logger LOG = LoggerFactory.getLogger(FlpGeofenceController.class.getName());
    private final SensorsMonitor sensorsMonitor;

    public FlpGeofenceController(Context context, SensorRegistry sensors, LocalStorage sharedProperties, SensorsMonitor monitor) {
        super(context, sensors, sharedProperties);
        this.sensorsMonitor = monitor;
        monitor.addListener(this);

        sharedProperties.addListener(this, "android_flp_update_interval_millis");
        sharedProperties.addListener(this, "android_place_geofence_enabled");
        sharedProperties.addListener(this, "android_user_location_geofence_mode");
    }

    @Override
    protected final void onRefresh() {
        reconfigure(false);
    }

    private void reconfigure(boolean isSettingsUpdate) {
        boolean enabled;
        // All three checks, plus KitKat or later and an active monitor status, must hold; if any
        // fails, both clients are shut down.
        if (isLocationEnabled() && hasPermissions() && isConnected()) {
            enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SensorsMonitor.isActive(sensorsMonitor.getStatus());
        } else {
            enabled = false;
        }
        if (enabled) {
            // With everything allowed and neither client running, only location updates are
            // started; the geofence client is not started here.
            if (!LocationUpdatesClient.getInstance().isActive()
                    && !GeofenceClient.getInstance().isActive()) {
                LocationUpdatesClient.getInstance().start();
                return;
            }
            // When a client already runs, only a settings change restarts location updates; a
            // plain refresh leaves running clients as they are.
            if (isSettingsUpdate) {
                LocationUpdatesClient.getInstance().start();
                return;
            }
        } else {
            if (GeofenceClient.getInstance().isActive()) {
                GeofenceClient.getInstance().new GeofenceRemover().remove();
            }
            if (LocationUpdatesClient.getInstance().isActive()) {
                LocationUpdatesClient.getInstance().stop();
            }
        }
    }

    @Override
    public final void onFlagChanged(Boolean isFlag) {
        // Null and false flags change nothing.
        if (isFlag != null && isFlag.booleanValue()) {
            reconfigure(false);
        }
    }

    @Override
    public final void onSettingChanged(String key, Object value) {
        // A null key returns before the superclass sees it; other unlisted keys skip
        // reconfiguration but still reach the superclass.
        if (key == null) {
            return;
        }
        switch (key) {
            case "android_flp_update_interval_millis":
            case "android_place_geofence_enabled":
            case "android_user_location_geofence_mode":
                reconfigure(true);
                break;
        }
        super.onSettingChanged(key, value);
    }
}
