package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Play services SettingsClient (the check runs in the Play services app): it reads
 * Android's LocationManager. The check passes while GPS or network location is on; otherwise it
 * fails with a ResolvableApiException whose resolution opens the system location settings.
 */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationSettingsStates states = new LocationSettingsStates(
                lm.isProviderEnabled(LocationManager.GPS_PROVIDER),
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (states.isLocationUsable())
            return Tasks.forResult(new LocationSettingsResponse(states));
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, settings)));
    }
}
