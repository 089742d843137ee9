package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** Stand-in for the Mapbox SDK CameraUpdate: a camera change, resolved against the map's camera. */
public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
