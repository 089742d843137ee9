package com.syrelio.client;

import http.HttpCache;
import http.HttpClient;

import logging.AppLog;

import base.BaseApplication;

import app.data.AppSession;

import eventbus.EventBus;

import icons.IconConfig;

import android.content.res.Configuration;
import android.util.Log;

import com.franmontiel.localechanger.LocaleChanger;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Process-wide setup that runs once before any activity is created.
 */
public class TaxiApplication extends BaseApplication {

    private static final String TAG = TaxiApplication.class.getCanonicalName();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleChanger.f();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.b().e(false).f(false).d();
        IconConfig.init(getApplicationContext());
        IconConfig.registerFont(new Ionicons());
        LocaleChanger.d(getApplicationContext(), AppSession.SUPPORTED_LOCALES);

        new AppLog.Builder()
                .context(this)
                .level(0)
                .packageName(getPackageName())
                .enabled(true)
                .build();

        // Downloaded images are cached on disk under the app cache directory, capped at 10 * 1024
        // * 1024 = 10,485,760 bytes.
        File cacheDir = new File(getCacheDir(), "picasso-cache");
        final Picasso picasso;

        // A failed mkdirs is only logged, and startup continues with the cache pointing at that
        // directory.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.w(TAG, cacheDir.getPath());
        }

        HttpClient client = new HttpClient.Builder()
                .cache(new HttpCache(cacheDir, 10 * 1024 * 1024))
                .build();

        picasso = new Picasso.Builder(getApplicationContext())
                .downloader(new OkHttp3Downloader(client))
                .build();
        // Picasso accepts a singleton only once, so this must run before any other code uses
        // Picasso.
        Picasso.setSingletonInstance(picasso);
    }
}
