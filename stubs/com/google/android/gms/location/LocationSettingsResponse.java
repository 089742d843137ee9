package com.google.android.gms.location;

/** Stand-in for Play services LocationSettingsResponse: the outcome of a passed settings check. */
public class LocationSettingsResponse {
    private final LocationSettingsStates states;

    LocationSettingsResponse(LocationSettingsStates states) {
        this.states = states;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
