package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase FirebaseMessaging (tokens come from Google's push servers): the token is
 * made once on this device and kept in the app's SharedPreferences until deleteToken forgets it.
 */
public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private Exception nextError;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Test hook: the next getToken fails with this error, as it would without a network. */
    public void failNextGetToken(Exception error) {
        nextError = error;
    }

    public Task<String> getToken() {
        if (nextError != null) {
            Exception error = nextError;
            nextError = null;
            return Tasks.forException(error);
        }
        SharedPreferences prefs = prefs();
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        prefs().edit().remove(KEY_TOKEN).apply();
        return Tasks.forResult(null);
    }

    // The real library gets the context from its start-up provider; here the framework is asked.
    private static SharedPreferences prefs() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
