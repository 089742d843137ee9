/*
 * Reports Play services as present for every context and minimum version, while the real class
 * checks the installed Play services app. So makeGooglePlayServicesAvailable always completes at
 * once with success, and the error dialog shows only for an error code a caller passes in.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-base GoogleApiAvailability (it asks the Play services app): here the
 * services are always available. Error codes, texts and resolution intents come from the real
 * GoogleApiAvailabilityLight of play-services-basement.
 */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        int code = isGooglePlayServicesAvailable(activity);
        return code == ConnectionResult.SUCCESS ? Tasks.<Void>forResult(null)
                : Tasks.<Void>forException(new ApiException(new Status(code, getErrorString(code))));
    }

    /** Shows the error with a button that starts its resolution for the request code. */
    public boolean showErrorDialogFragment(final Activity activity, int errorCode, final int requestCode,
                                           DialogInterface.OnCancelListener cancelListener) {
        final Intent resolution = getErrorResolutionIntent(activity, errorCode, null);
        if (resolution == null)
            return false;
        new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(resolution, requestCode);
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
        return true;
    }
}
