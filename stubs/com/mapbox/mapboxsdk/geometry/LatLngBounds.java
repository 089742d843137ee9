/*
 * Box around the included points, grown by min and max.
 */
package com.mapbox.mapboxsdk.geometry;

import java.util.List;

/** Stand-in for the Mapbox SDK LatLngBounds: the smallest box around the points given to its Builder. */
public class LatLngBounds {
    private final double north;
    private final double east;
    private final double south;
    private final double west;

    LatLngBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public double getLatNorth() {
        return north;
    }

    public double getLatSouth() {
        return south;
    }

    public double getLonEast() {
        return east;
    }

    public double getLonWest() {
        return west;
    }

    public static final class Builder {
        private double north = -90;
        private double east = -180;
        private double south = 90;
        private double west = 180;

        public Builder include(LatLng point) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            east = Math.max(east, point.getLongitude());
            west = Math.min(west, point.getLongitude());
            return this;
        }

        public Builder includes(List<LatLng> points) {
            for (LatLng point : points)
                include(point);
            return this;
        }

        /**
         * The SDK throws for fewer than two points; here none leaves the inverted start box.
         */
        public LatLngBounds build() {
            return new LatLngBounds(north, east, south, west);
        }
    }
}
