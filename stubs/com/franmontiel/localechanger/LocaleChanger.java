package com.franmontiel.localechanger;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for LocaleChanger (com.franmontiel:LocaleChanger, not served by the registry): it keeps
 * the supported locales and gives the app the one that best matches the system locale (same
 * language and country, else same language, else the first supported).
 */
public final class LocaleChanger {
    private static Context appContext;
    private static List<Locale> supportedLocales;
    private static Locale locale;

    private LocaleChanger() {
    }

    public static void initialize(Context context, List<Locale> supported) {
        appContext = context.getApplicationContext();
        supportedLocales = new ArrayList<>(supported);
        apply();
    }

    /** The system configuration replaces the app's locale, so it is matched and set again. */
    public static void onConfigurationChanged() {
        apply();
    }

    /** A context for an activity's base, with the app's locale. */
    public static Context configureBaseContext(Context base) {
        if (locale == null)
            return base;
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    private static Locale match(Locale system) {
        for (Locale l : supportedLocales)
            if (l.equals(system))
                return l;
        for (Locale l : supportedLocales)
            if (l.getLanguage().equals(system.getLanguage()))
                return l;
        return supportedLocales.get(0);
    }

    private static void apply() {
        locale = match(Resources.getSystem().getConfiguration().getLocales().get(0));
        Locale.setDefault(locale);
        Resources res = appContext.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
