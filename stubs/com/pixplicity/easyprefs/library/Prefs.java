/*
 * Static reads and writes on one SharedPreferences file that Builder.build picks and stores.
 */
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for EasyPrefs Prefs (com.pixplicity.easyprefs, not served by the registry): static
 * access to one SharedPreferences file, chosen once by the Builder.
 */
public final class Prefs {
    private static SharedPreferences prefs;

    private Prefs() {
    }

    /**
     * Before build these throw NullPointerException, where EasyPrefs throws a RuntimeException
     * asking for build first.
     */
    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static final class Builder {
        private Context context;
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        /** The default file is the one PreferenceManager uses: the package name + "_preferences". */
        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            String name = useDefault ? context.getPackageName() + "_preferences"
                    : prefsName != null ? prefsName : context.getPackageName();
            prefs = context.getSharedPreferences(name, mode);
        }
    }
}
