/*
 * Narrows the mode-monitor base so a mode check ends in the subclass's onRefresh(), and adds two
 * device queries: the location permission and whether a network is connected.
 */
package com.zalsavo.faar.service.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrelix.internal.persistance.LocalStorage;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.location.sensors.SensorRegistry;

/**
 * Re-evaluates the location stack on request and reads the device state it depends on.
 */
public abstract class BaseLocationController extends AbstractLocationModeMonitor {
    private static final Logger LOG = LoggerFactory.getLogger(BaseLocationController.class.getName());
    private final Context context;

    protected BaseLocationController(Context context, SensorRegistry sensors, LocalStorage storage) {
        // Passes no wifi state to the base, which keeps only the context and storage.
        super(context, null, storage);
        this.context = context;
    }

    @Override
    protected final void updateLocationState() {
        onRefresh();
    }

    protected abstract void onRefresh();

    public boolean hasPermissions() {
        return isPermissionGranted();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active, which counts as not
        // connected.
        return network != null && network.isConnected();
    }

    public void onSettingChanged(String key, Object value) {
        // Only logs the changed key.
        LOG.debug("Setting {} changed", key);
    }
}
