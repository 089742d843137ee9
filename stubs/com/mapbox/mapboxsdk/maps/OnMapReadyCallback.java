package com.mapbox.mapboxsdk.maps;

/** Stand-in for the Mapbox SDK callback that hands over the map once it is ready. */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
