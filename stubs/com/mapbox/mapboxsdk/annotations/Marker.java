package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** Stand-in for the Mapbox SDK Marker: a point on the map with an icon. */
public class Marker {
    private LatLng position;
    private Icon icon;

    Marker(LatLng position, Icon icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Icon getIcon() {
        return icon;
    }
}
