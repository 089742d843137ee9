package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** Stand-in for the Mapbox SDK MarkerOptions: the position of a marker to add (its icon is not kept: nothing draws it). */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        return this;
    }

    public Marker getMarker() {
        return new Marker(position);
    }
}
