/*
 * Reads fixes from Android's LocationManager, skipping the passive provider, instead of a fused
 * stream. The last location is the newest last-known fix by time, and each enabled provider's fix
 * arrives in its own LocationResult. The request's minimum interval and distance are the only
 * settings passed on.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play services FusedLocationProviderClient (the fusing runs in the Play services
 * app): it reads Android's LocationManager. The last location is the newest last-known fix of the
 * enabled providers; updates come from every enabled provider, one LocationResult per fix.
 */
public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : providers()) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime()))
                    newest = l;
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        try {
            for (String provider : providers())
                locationManager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), listener, looper);
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null)
            locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    // The passive provider only repeats the fixes of the others.
    private List<String> providers() {
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }
}
