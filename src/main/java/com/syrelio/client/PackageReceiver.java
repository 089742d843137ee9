/*
 * Clears the stored fcmTokenSent flag and posts an AppUpdatedEvent on the default EventBus when
 * this app's own package is replaced.
 */
package com.syrelio.client;

import app.events.AppUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import com.pixplicity.easyprefs.library.Prefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction())) {
            Prefs.remove("fcmTokenSent");
            EventBus.getDefault().post(new AppUpdatedEvent());
        }
    }
}
