package com.galvotor.mapwize;

import android.app.Application;

/**
 * Keeps the application for the indoor map; the map SDK itself is not part of this project.
 */
public class MapwizeHelper {
    private static Application application;

    public static void handleApplicationCreate(Application app) {
        application = app;
    }
}
