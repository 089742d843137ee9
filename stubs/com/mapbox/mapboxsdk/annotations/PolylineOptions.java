package com.mapbox.mapboxsdk.annotations;

import android.graphics.Color;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Mapbox SDK PolylineOptions: the points and looks of a line to add. */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = Color.BLACK;
    private float alpha = 1;
    private float width = 10;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points)
            this.points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public Polyline getPolyline() {
        return new Polyline(points, color, alpha, width);
    }
}
