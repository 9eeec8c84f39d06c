package com.galvotor.config;

import android.app.Application;

import com.galvotor.db1.AppInfo;

/**
 * Holds the application and its build info for the app's parts.
 */
public class AppComponent {
    private final Application application;
    private final AppInfo appInfo;

    /**
     * Both values are kept as given, with no null check.
     */
    public AppComponent(Application application, AppInfo appInfo) {
        this.application = application;
        this.appInfo = appInfo;
    }

    public Application getApplication() {
        return application;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
