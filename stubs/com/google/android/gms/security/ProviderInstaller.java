package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services ProviderInstaller (the real one loads the security provider from
 * the Play services app): the platform's own security provider stays in place, so the listener
 * hears on the main looper that the provider is installed.
 */
public class ProviderInstaller {
    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, final ProviderInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProviderInstalled();
            }
        });
    }
}
