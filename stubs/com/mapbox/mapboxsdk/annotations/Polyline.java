package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Mapbox SDK Polyline: a line through points, with colour, alpha and width. */
public final class Polyline {
    private List<LatLng> points;
    private int color;
    private float alpha;
    private float width;

    Polyline(List<LatLng> points, int color, float alpha, float width) {
        this.points = new ArrayList<>(points);
        this.color = color;
        this.alpha = alpha;
        this.width = width;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
