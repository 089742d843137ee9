package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mapbox SDK MapView (the renderer needs native code): a plain FrameLayout that
 * owns one MapboxMap and hands it to getMapAsync callers on the main looper. It draws nothing.
 */
public class MapView extends FrameLayout {
    private final MapboxMap map = new MapboxMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed)
                    callback.onMapReady(map);
            }
        });
    }

    // The lifecycle calls below have nothing to start or release without a renderer.
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        map.onDestroy();
    }
}
