package com.google.android.gms.location;

/**
 * Stand-in for Play services LocationRequest (21.x Builder form): how often and how far apart fixes
 * come. The priority is not kept: the stand-in client asks every provider there is.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private final long minUpdateIntervalMillis;
    private final float minUpdateDistanceMeters;

    private LocationRequest(Builder b) {
        minUpdateIntervalMillis = b.minUpdateIntervalMillis;
        minUpdateDistanceMeters = b.minUpdateDistanceMeters;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public static final class Builder {
        private long minUpdateIntervalMillis;
        private float minUpdateDistanceMeters;

        public Builder(long intervalMillis) {
            // Unless set lower, fixes come no faster than the interval.
            this.minUpdateIntervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            minUpdateIntervalMillis = millis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            minUpdateDistanceMeters = meters;
            return this;
        }

        public Builder setPriority(int priority) {
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
