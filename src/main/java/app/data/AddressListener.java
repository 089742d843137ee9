package app.data;

import android.location.Location;

/**
 * Receives LocationTracker's fixes and the answer of its location-settings check.
 */
public interface AddressListener {
    void onLocationResult(Location location, boolean continuous);

    void onSettingsResult(boolean result);
}
