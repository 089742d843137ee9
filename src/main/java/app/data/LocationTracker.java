/*
 * Gets device locations for an Activity through the fused location provider and reports them to an
 * AddressListener, either once from the last known location or as the most accurate fix from a
 * short burst of updates. The public request methods set the singleUpdate or continuousUpdates
 * flag, ask for missing permissions, and start requests only when both location permissions are
 * granted and Google Play services are available. The Activity forwards its lifecycle: onPause and
 * onStop stop requests and clear the flags, and onResume starts any request whose flag is still
 * set. checkLocationSettings checks Play services and the location providers, possibly showing a
 * system dialog, and reports through onSettingsResult at most once per check.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.common.GoogleApiAvailability;

public class LocationTracker {

    private final static String TAG = LocationTracker.class.getName();

    /**
     * Both permissions must be granted before any request starts, and any that are missing are
     * asked for together.
     */
    private final static String[] PERMISSIONS = new String[] {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final Activity activity;
    private final LocationManager locationManager;
    private final AddressListener listener;

    private final GoogleApiAvailability playServicesAvailability;
    private final SettingsClient settingsClient;
    private final FusedLocationProviderClient fusedLocationClient;
    private final LocationCallback locationCallback;

    /**
     * Set while a last-known-location answer is wanted; clearing it on delivery or on stop makes a
     * late answer be dropped.
     */
    private boolean singleUpdate;
    /**
     * Set while the update burst runs, and the callback ignores results once it is false.
     */
    private boolean continuousUpdates;
    /**
     * Limits the permission prompt to once until onPause or onResume resets it.
     */
    private boolean permissionRequested;
    /**
     * True while a settings check is open; notifyResult checks it so each check reports at most
     * once.
     */
    private boolean resolvingSettings;

    /**
     * Count and list of the fixes gathered in the current burst, both reset when the burst starts.
     */
    private int updateCount;
    private ArrayList<Location> collectedLocations;

    public LocationTracker(Activity a, AddressListener l) {
        activity = a;
        listener = l;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        playServicesAvailability = GoogleApiAvailability.getInstance();
        settingsClient = LocationServices.getSettingsClient(activity);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        locationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Batches that arrive after the burst has ended are ignored.
                if(!continuousUpdates) {
                    return;
                }

                final List<Location> locations = locationResult.getLocations();

                // Every fix of the burst is kept, so the best one is chosen over the whole burst
                // and not just this batch.
                collectedLocations.addAll(locations);

                updateCount += locations.size();

                Location backupLocation = null;
                Location bestLocation = null;

                // The best fix has the smallest accuracy radius, and the first non-null fix is
                // kept as a fallback for when none of them reports an accuracy.
                for(Location l: collectedLocations) {
                    if(l == null) {
                        continue;
                    }

                    if(backupLocation == null) {
                        backupLocation = l;
                    }

                    if(l.hasAccuracy()) {
                        if(bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                            bestLocation = l;
                        }
                    }
                }

                if(bestLocation == null) {
                    bestLocation = backupLocation;
                }

                if(bestLocation == null) {
                    return;
                }

                // Report once enough updates arrived or the fix is accurate enough
                if(updateCount >= 4 || (bestLocation.hasAccuracy() && bestLocation.getAccuracy() < 180f)) {
                    // For example, fixes with radii of 300 m and 250 m do not end the burst, but a
                    // third at 150 m does and is reported; four fixes all wider than 180 m end it
                    // with the narrowest one. The flag is cleared first so that any batch still
                    // queued is ignored.
                    continuousUpdates = false;

                    fusedLocationClient.removeLocationUpdates(locationCallback);

                    if(listener != null) {
                        // The true flag marks a result from the update burst.
                        listener.onLocationResult(bestLocation, true);
                    }
                }
            }
        };
    }

    /**
     * Returns without doing anything unless Play services are available, a request flag is set and
     * both permissions are granted; asking for permissions is left to ensurePermissions.
     */
    private void startLocationRequests() {
        if(!isPlayServicesAvailable() || (!singleUpdate && !continuousUpdates)) {
            return;
        }

        for (String permission : PERMISSIONS) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if(singleUpdate) {
            fusedLocationClient.getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {

                @Override
                public void onSuccess(Location location) {
                    // A stop before the answer arrives clears singleUpdate, so a stale answer is
                    // not reported.
                    if (!singleUpdate) {
                        return;
                    }

                    singleUpdate = false;

                    if (location != null && listener != null) {
                        // Reported with false to mark a last known location; a null location ends
                        // the request without any report.
                        listener.onLocationResult(location, false);
                    }
                }
            });
        }

        if(continuousUpdates) {
            // Starting a burst resets the count and the list, so fixes from an earlier burst do
            // not count toward the new result.
            updateCount = 0;
            collectedLocations = new ArrayList<Location>();

            // An interval and distance of 0 with high accuracy ask for fixes as fast as the
            // provider delivers them.
            LocationRequest locationRequest = new LocationRequest.Builder(0)
                    .setMinUpdateIntervalMillis(0)
                    .setMinUpdateDistanceMeters(0f)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .build();

            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the burst ends without any report to the listener.
                            continuousUpdates = false;

                            fusedLocationClient.removeLocationUpdates(locationCallback);

                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    });
        }
    }

    /**
     * Clearing the flag is enough for the single request, whose answer is then ignored, while the
     * burst also needs its callback removed.
     */
    private void stopLocationRequests() {
        if(singleUpdate) {
            singleUpdate = false;
        }

        if(continuousUpdates) {
            continuousUpdates = false;

            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Returns true only when every permission is already granted. Otherwise it asks for the
     * missing ones at most once until permissionRequested is reset, and returns false so the
     * caller does not start requests.
     */
    private boolean ensurePermissions() {
        if(permissionRequested) {
            return false;
        }

        final ArrayList<String> requestedPermissions = new ArrayList<>(PERMISSIONS.length);

        for (String permission : PERMISSIONS) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(permission);
            }
        }

        boolean ret = requestedPermissions.isEmpty();

        if(!ret) {
            permissionRequested = true;
            androidx.core.app.ActivityCompat.requestPermissions(activity, requestedPermissions.toArray(new String[0]), 2003);
        }

        return ret;
    }

    private boolean isPlayServicesAvailable() {
        return playServicesAvailability.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Forwards a result only while a check is open and then closes it, so a later cancel or
     * callback for the same check is dropped.
     */
    private void notifyResult(boolean result) {
        if (!resolvingSettings) {
            return;
        }

        resolvingSettings = false;

        if(listener != null) {
            listener.onSettingsResult(result);
        }
    }

    public void onStop() {
        stopLocationRequests();
    }

    /**
     * Resetting permissionRequested allows a new permission prompt once the activity is back.
     */
    public void onResume() {
        permissionRequested = false;
        startLocationRequests();
    }

    /**
     * Always begins a fresh settings check and discards any unfinished one; without Play services
     * the listener gets false directly.
     */
    public void onStart() {
        resolvingSettings = false;

        if(isPlayServicesAvailable()) {
            checkLocationSettings();
        }
        else if(listener != null) {
            listener.onSettingsResult(false);
        }
    }

    /**
     * Closes a check that was waiting on the resolution dialog, so that checkLocationSettings can
     * run again.
     */
    public void onSettingsDismissed() {
        resolvingSettings = false;
    }

    public void onDestroy() {
    }

    public void onPause() {
        permissionRequested = false;
        stopLocationRequests();
    }

    /**
     * Calls made while a burst runs are ignored; if permissions are missing, the flag stays set
     * but nothing starts here.
     */
    public void startContinuousUpdates() {
        if(continuousUpdates) {
            return;
        }

        continuousUpdates = true;

        if(ensurePermissions()) {
            startLocationRequests();
        }
    }

    /**
     * Follows the same pattern as startContinuousUpdates, but for one last known location.
     */
    public void requestSingleUpdate() {
        if(singleUpdate) {
            return;
        }

        singleUpdate = true;

        if(ensurePermissions()) {
            startLocationRequests();
        }
    }

    /**
     * Only one check runs at a time, and resolvingSettings stays true until notifyResult,
     * onSettingsDismissed or onStart clears it.
     */
    public void checkLocationSettings() {
        if (resolvingSettings) {
            return;
        }

        resolvingSettings = true;

        final int status = playServicesAvailability.isGooglePlayServicesAvailable(activity);

        if(status != ConnectionResult.SUCCESS) {
            // A fixable Play services problem shows the error dialog, and cancelling that dialog
            // reports false; any other problem reports false at once.
            if(playServicesAvailability.isUserResolvableError(status)) {
                playServicesAvailability.showErrorDialogFragment(activity, status, 2001, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        notifyResult(false);
                    }
                });
            }
            else {
                notifyResult(false);
            }

            return;
        }

        boolean gpsDisabled= !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkDisabled = !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // With both the GPS and network providers on, the settings count as fine without asking
        // the settings client.
        if(!gpsDisabled && !networkDisabled) {
            notifyResult(true);
        }
        else {
            final LocationRequest locationRequest = new LocationRequest.Builder(0)
                    .setMinUpdateIntervalMillis(0)
                    .setMinUpdateDistanceMeters(0f)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .build();

            final LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .build();

            settingsClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse response) {
                            // A missing response or missing settings states count as unusable.
                            boolean result = response != null && response.getLocationSettingsStates() != null
                                    && response.getLocationSettingsStates().isLocationUsable();

                            notifyResult(result);
                        }
                    })
                    .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            // The check may already have been closed by onStart or
                            // onSettingsDismissed.
                            if(!resolvingSettings) {
                                return;
                            }

                            if(exception instanceof ResolvableApiException) {
                                try {
                                    ResolvableApiException rae = (ResolvableApiException)exception;

                                    // Shows the system dialog that lets the user turn location on;
                                    // the check stays open, and its outcome is not reported here.
                                    rae.startResolutionForResult(activity, 2002);
                                }
                                catch(IntentSender.SendIntentException sie) {
                                    Log.e(TAG, Log.getStackTraceString(sie));
                                    notifyResult(false);
                                }
                            }
                            else {
                                notifyResult(false);
                            }
                        }
                    });
        }
    }
}
