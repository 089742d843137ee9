package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Mapbox SDK Polyline: a line through points (its looks are not kept: nothing draws it). */
public final class Polyline {
    private List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setWidth(float width) {
    }
}
