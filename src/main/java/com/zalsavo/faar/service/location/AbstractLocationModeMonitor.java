/*
 * Base for location mode monitors: checkLocationMode() goes straight to the subclass's
 * updateLocationState(), and three helpers read what it can weigh: Android's location setting,
 * this process's fine location permission and the stored tracking flag.
 */
package com.zalsavo.faar.service.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ralrelix.internal.persistance.SharedStorage;
import com.zalsavo.faar.service.location.sensors.WifiState;

/**
 * Re-evaluates the location state on request from Android's location setting, the location permission
 * and the SDK's "Tracking_Allowed" setting.
 */
public abstract class AbstractLocationModeMonitor implements LocationModeMonitor {
    static final String TRACKING_ALLOWED = "Tracking_Allowed";
    private final Context context;
    private final SharedStorage storage;

    protected AbstractLocationModeMonitor(Context context, WifiState wifiState, SharedStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    @Override
    public void checkLocationMode() {
        updateLocationState();
    }

    protected abstract void updateLocationState();

    public boolean isLocationEnabled() {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // From Android 9 (API 28) there is one location switch; before that, location counts as on
        // if either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    public boolean isPermissionGranted() {
        // Checked for this process's own pid and uid, so it reflects what this app was granted.
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isTrackingAllowed() {
        // Defaults to true, so tracking counts as allowed until the flag is stored as false.
        return storage.getBoolean(TRACKING_ALLOWED, true);
    }
}
