package com.google.android.gms.location;

import android.content.Intent;

/**
 * Stand-in for Play services LocationSettingsStates: whether GPS and network location are usable.
 * An intent carries them as a boolean pair {gps, network} under EXTRA_NAME.
 */
public final class LocationSettingsStates {
    static final String EXTRA_NAME = "com.google.android.gms.location.LOCATION_SETTINGS_STATES";

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        boolean[] states = intent.getBooleanArrayExtra(EXTRA_NAME);
        return states == null ? null : new LocationSettingsStates(states[0], states[1]);
    }

    public boolean isLocationUsable() {
        return gpsUsable || networkLocationUsable;
    }
}
