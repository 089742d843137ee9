/*
 * Process-wide setup, run once when the application is created: it installs the default EventBus
 * with logging and events for posts that have no subscriber turned off, initializes icon fonts and
 * the locale changer, configures Prefs, and installs a Picasso singleton whose downloads go
 * through an OkHttp client with a disk cache.
 */
package com.syrelio.client;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.pixplicity.easyprefs.library.Prefs;

import android.app.Application;

import app.data.AppSession;

import org.greenrobot.eventbus.EventBus;

import com.mikepenz.iconics.Iconics;

import android.content.res.Configuration;
import android.util.Log;

import com.franmontiel.localechanger.LocaleChanger;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

public class TaxiApplication extends Application {

    private static final String TAG = TaxiApplication.class.getCanonicalName();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets LocaleChanger reapply the chosen locale after a configuration change.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // installDefaultEventBus throws if EventBus.getDefault() has already built a default
        // instance, so this has to run before any component uses the bus.
        EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        Iconics.init(getApplicationContext());
        Iconics.registerFont(new Ionicons());
        LocaleChanger.initialize(getApplicationContext(), AppSession.SUPPORTED_LOCALES);

        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        File cacheDir = new File(getCacheDir(), "picasso-cache");
        final Picasso picasso;

        // If the cache directory can't be created, only a warning with its path is logged and
        // setup continues.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.w(TAG, cacheDir.getPath());
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, 10 * 1024 * 1024))
                .build();

        picasso = new Picasso.Builder(getApplicationContext())
                .downloader(new OkHttp3Downloader(client))
                .build();
        // Picasso accepts a singleton only once and before its default instance is first created,
        // which is why it is set during application start-up.
        Picasso.setSingletonInstance(picasso);
    }
}
