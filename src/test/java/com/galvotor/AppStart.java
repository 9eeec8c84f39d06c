/*
 * A smoke test: Robolectric builds the application, and the test prints what started instead of
 * asserting it. It prints the application class, its app info, the helper class, whether Branch
 * and the SDK registry exist, and the API key stored in SDK storage.
 */
package com.galvotor;

import com.galvotor.application.GalvotorApplication;
import com.galvotor.db1.AppInfo;
import com.ralrelix.internal.ServiceContainer;
import com.zalsavo.faar.service.ServiceRegistry;

import io.branch.referral.Branch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric creates the application from the manifest; this prints what came up.
 * Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // The cast expects the manifest to name GalvotorApplication; any other application class
        // fails here with ClassCastException.
        GalvotorApplication app = (GalvotorApplication) RuntimeEnvironment.getApplication();
        System.out.println("application:    " + app.getClass().getName());
        AppInfo info = app.appComponent.getAppInfo();
        System.out.println("app info:       " + info.packageName + " " + info.versionName + " (" + info.versionCode + "), host " + info.host);
        System.out.println("gimbal helper:  " + app.gimbalHelper.getClass().getName());
        System.out.println("branch:         " + (Branch.getInstance() != null ? "set up" : "not set up"));
        System.out.println("SDK registry:   " + (ServiceRegistry.instance != null ? "initialised" : "not initialised"));
        // Reading the key from the SDK's local storage shows what application start actually saved
        // there.
        System.out.println("SDK API key:    " + ServiceContainer.getInstance().localStorage.getString("Api_Key"));
    }
}
