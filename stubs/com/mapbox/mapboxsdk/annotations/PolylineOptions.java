package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Mapbox SDK PolylineOptions: the points of a line to add (its looks are not kept: nothing draws it). */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points)
            this.points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public Polyline getPolyline() {
        return new Polyline(points);
    }
}
