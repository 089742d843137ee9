/*
 * Degree point; distanceTo is haversine on a 6378137 m sphere.
 */
package com.mapbox.mapboxsdk.geometry;

import android.location.Location;

/** Stand-in for the Mapbox SDK LatLng: a point in degrees. */
public class LatLng {
    private static final double EARTH_RADIUS_METERS = 6378137;
    private double latitude;
    private double longitude;

    public LatLng() {
    }

    /**
     * Unchecked here, unlike the SDK, which throws for a latitude outside -90..90.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Great-circle distance in meters (haversine). */
    public double distanceTo(LatLng other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLon = Math.toRadians(other.longitude - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
