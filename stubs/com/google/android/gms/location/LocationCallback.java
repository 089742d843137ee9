package com.google.android.gms.location;

/** Stand-in for Play services LocationCallback: receives the fixes of a location request. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
