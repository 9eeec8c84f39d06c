package com.galvotor.mapwize;

import android.app.Application;

/**
 * A plain stand-in: it keeps the application for the indoor map; the map SDK itself is not part of this project.
 */
public class MapwizeHelper {
    private static Application application;

    /**
     * Only the last application given is kept; nothing else happens here.
     */
    public static void handleApplicationCreate(Application app) {
        application = app;
    }
}
