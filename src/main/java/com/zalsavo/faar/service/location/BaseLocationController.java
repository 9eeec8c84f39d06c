package com.zalsavo.faar.service.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;

import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.location.sensors.SensorRegistry;

/**
 * Re-evaluates the location stack on request and reads the device state it depends on.
 */
public abstract class BaseLocationController implements LocationModeMonitor {
    private static final Logger LOG = LoggerFactory.getLogger(BaseLocationController.class.getName());
    private final Context context;

    protected BaseLocationController(Context context, SensorRegistry sensors, LocalStorage storage) {
        this.context = context;
    }

    @Override
    public void checkLocationMode() {
        onRefresh();
    }

    protected abstract void onRefresh();

    public boolean isLocationEnabled() {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 28) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    public boolean hasPermissions() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void onSettingChanged(String key, Object value) {
        LOG.debug("Setting {} changed", key);
    }
}
