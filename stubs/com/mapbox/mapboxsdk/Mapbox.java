package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for the Mapbox Maps SDK entry point (com.mapbox.mapboxsdk.Mapbox, one-argument form of
 * the MapLibre 9.x line): a process singleton that holds the application context.
 */
public final class Mapbox {
    private static Mapbox instance;
    private final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    public static synchronized Mapbox getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new Mapbox(context.getApplicationContext());
        return instance;
    }

    public static Context getApplicationContext() {
        return instance.context;
    }
}
