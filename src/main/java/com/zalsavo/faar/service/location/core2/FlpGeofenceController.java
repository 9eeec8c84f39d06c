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

/**
 * Starts or stops fused location updates and geofences according to location settings,
 * permissions, connectivity, SDK level and sensor monitor status. It re-evaluates whenever a
 * watched setting changes.
 */
public class FlpGeofenceController extends BaseLocationController implements SettingsListener {
    private static final Logger LOG = LoggerFactory.getLogger(FlpGeofenceController.class.getName());
    private final SensorsMonitor sensorsMonitor;

    public FlpGeofenceController(Context context, SensorRegistry sensors, LocalStorage sharedProperties, SensorsMonitor monitor) {
        super(context, sensors, sharedProperties);
        this.sensorsMonitor = monitor;
        monitor.addListener(this);

        // These are the three keys that onSettingChanged treats as watched.
        sharedProperties.addListener(this, "android_flp_update_interval_millis");
        sharedProperties.addListener(this, "android_place_geofence_enabled");
        sharedProperties.addListener(this, "android_user_location_geofence_mode");
    }

    @Override
    protected final void onRefresh() {
        reconfigure(false);
    }

    private void reconfigure(boolean isSettingsUpdate) {
        Boolean.valueOf(isSettingsUpdate);
        boolean enabled;
        // All three checks, plus SDK 19 or later and an active monitor status, must hold; if any
        // fails, both clients are shut down.
        if (isLocationEnabled() && hasPermissions() && isConnected()) {
            SensorsMonitor monitor = this.sensorsMonitor;
            enabled = Build.VERSION.SDK_INT >= 19 && SensorsMonitor.isActive(monitor.getStatus());
        } else {
            enabled = false;
        }
        if (enabled) {
            // When neither client is running, location updates are started. When either is
            // running, start() is called again only for a settings change, so a plain refresh
            // leaves running clients untouched.
            if (!LocationUpdatesClient.getInstance().isActive()
                    && !GeofenceClient.getInstance().isActive()) {
                LocationUpdatesClient.getInstance().start();
                return;
            }
            if (isSettingsUpdate) {
                LocationUpdatesClient.getInstance().start();
                return;
            }
        } else {
            // Each client is shut down only if it is active, so repeated disables do nothing.
            if (GeofenceClient.getInstance().isActive()) {
                GeofenceClient client = GeofenceClient.getInstance();
                client.new GeofenceRemover().remove();
            }
            if (LocationUpdatesClient.getInstance().isActive()) {
                LocationUpdatesClient.getInstance().stop();
            }
        }
    }

    @Override
    public final void onFlagChanged(Boolean isFlag) {
        // Only a true flag triggers reconfiguration; null and false are ignored.
        if (isFlag != null && isFlag.booleanValue()) {
            reconfigure(false);
        }
    }

    @Override
    public final void onSettingChanged(String key, Object value) {
        if (key == null) {
            return;
        }
        // Each case also compares with equals, so an unwatched key that shares a hash keeps index
        // -1.
        int index = -1;
        switch (key.hashCode()) {
            case -530075254:
                if (key.equals("android_place_geofence_enabled")) {
                    index = 1;
                }
                break;
            case -343537969:
                if (key.equals("android_flp_update_interval_millis")) {
                    index = 0;
                }
                break;
            case 422513948:
                if (key.equals("android_user_location_geofence_mode")) {
                    index = 2;
                }
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
                // Any of the three watched keys reconfigures as a settings update.
                reconfigure(true);
                break;
        }
        // The superclass receives every non-null key, watched or not, after any reconfiguration.
        super.onSettingChanged(key, value);
    }
}
