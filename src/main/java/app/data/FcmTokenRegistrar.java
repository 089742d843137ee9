/*
 * Keeps trying to obtain a Firebase Cloud Messaging token until it is marked as sent, and posts
 * each token it gets on the default EventBus as a PositionEvent. Attempts run on a main-thread
 * Handler with a growing delay, and only while the registrar is enabled, the shared "fcmTokenSent"
 * preference is false and Google Play services are available. setState picks the mode: 1 cancels
 * retries and marks the token sent, and any other value clears that mark and schedules an attempt,
 * which with 2 deletes the token before fetching. register must be called before AppUpdatedEvent
 * can trigger a new attempt.
 */
package app.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.ThreadMode;

import com.pixplicity.easyprefs.library.Prefs;
import app.events.AppUpdatedEvent;
import events.PositionEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.GoogleApiAvailability;

public class FcmTokenRegistrar {

    private final Context context;
    private final EventBus eventBus;
    private final Handler handler;
    private final Runnable retryRunnable;
    /**
     * Delay before the next posted attempt: it starts at 0, becomes 1000 ms after the first
     * scheduling and then doubles, so attempts wait 0, 1000, 2000, 4000 ms and so on.
     */
    private long retryDelay;
    private int state;
    /**
     * True from scheduling until the fetch callback runs or retries are cancelled, so at most one
     * attempt is pending at a time.
     */
    private boolean retryScheduled;
    private boolean enabled;

    public FcmTokenRegistrar(Context c) {
        context = c;
        eventBus = EventBus.getDefault();
        handler = new Handler(Looper.getMainLooper());

        retryRunnable = new Runnable() {

            @Override
            public void run() {
                retryFetch();
            }
        };
    }

    /**
     * Nothing is scheduled, and the delay stays unchanged, if an attempt is already pending, the
     * registrar is disabled, the token is marked sent, or Play services are not available.
     */
    private void scheduleRetry() {
        if(retryScheduled) {
            return;
        }

        if(!enabled) {
            return;
        }

        if(Prefs.getBoolean("fcmTokenSent", false)) {
            return;
        }

        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return;
        }

        // Removing first keeps only one copy of the runnable in the Handler queue.
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, retryDelay);

        // Back off exponentially between attempts
        retryDelay = retryDelay == 0 ? 1000 : retryDelay * 2;
        retryScheduled = true;
    }

    /**
     * Deletes the current token, then fetches a new one once deletion finishes, whether or not the
     * deletion succeeded.
     */
    private void refreshToken() {
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                fetchToken();
            }
        });
    }

    private void fetchToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // Cleared when the fetch completes or the retry is cancelled, so a refresh followed
                // by a fetch counts as one pending attempt.
                retryScheduled = false;

                // When the task is successful, the task value is posted in a PositionEvent. Otherwise
                // another attempt is scheduled.
                if(task.isSuccessful()) {
                    eventBus.post(new PositionEvent(task.getResult()));
                }
                else {
                    scheduleRetry();
                }
            }
        });
    }

    /**
     * State 2 forces a fresh token, and any other state fetches the current one.
     */
    private void retryFetch() {
        if(state == 2) {
            refreshToken();
        }
        else {
            fetchToken();
        }
    }

    /**
     * Enabling schedules an attempt, while disabling clears the sent mark so the token is fetched
     * again after the next enable.
     */
    public void setEnabled(boolean s) {
        enabled = s;

        if(enabled) {
            scheduleRetry();
        }
        else if(Prefs.getBoolean("fcmTokenSent", false)) {
            Prefs.putBoolean("fcmTokenSent", false);
        }
    }

    /**
     * State 1 means the token was delivered: pending retries are dropped and the sent mark is
     * stored, which blocks scheduleRetry until another state clears it.
     */
    public void setState(int s) {
        state = s;

        if(state == 1) {
            handler.removeCallbacks(retryRunnable);
            retryScheduled = false;

            Prefs.putBoolean("fcmTokenSent", true);
        }
        else {
            if(Prefs.getBoolean("fcmTokenSent", false)) {
                Prefs.putBoolean("fcmTokenSent", false);
            }

            scheduleRetry();
        }
    }

    public void unregister() {
        handler.removeCallbacks(retryRunnable);
        retryScheduled = false;
        eventBus.unregister(this);
    }

    public void register() {
        eventBus.register(this);
    }

    /**
     * Delivered on the main thread, the same thread the Handler uses; an app update triggers
     * another attempt if the token is still unsent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppUpdatedEvent event) {
        scheduleRetry();
    }
}
