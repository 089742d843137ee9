package app.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.ThreadMode;

import settings.AppLog;
import events.AppUpdatedEvent;
import events.PositionEvent;
import V4.c_2;
import V4.l_2;
import f1.d_2;
import f1.h_2;
import y0.j_2;

/**
 * Retries fetching the messaging token until the "fcmTokenSent" flag is set through setState(1).
 */
public class FcmTokenRegistrar {

    private final Context context;
    private final c_2 eventBus;
    private final Handler handler;
    private final Runnable retryRunnable;
    private long retryDelay;
    private int state;
    private boolean retryScheduled;
    private boolean enabled;

    public FcmTokenRegistrar(Context c) {
        context = c;
        eventBus = c_2.d();
        handler = new Handler(Looper.getMainLooper());

        retryRunnable = new Runnable() {

            @Override
            public void run() {
                retryFetch();
            }
        };
    }

    private void scheduleRetry() {
        // No retry is scheduled if one is already pending, the registrar is disabled, the token is
        // marked sent, or play services are unavailable.
        if(retryScheduled) {
            return;
        }

        if(!enabled) {
            return;
        }

        if(AppLog.b("fcmTokenSent")) {
            return;
        }

        if(j_2.o().g(context) != ConnectionResult.SUCCESS) {
            return;
        }

        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, retryDelay);

        // Back off exponentially between attempts
        retryDelay = retryDelay == 0 ? 1000 : retryDelay * 2;
        retryScheduled = true;
    }

    private void refreshToken() {
        FirebaseMessaging.o().l().b(new d_2<Void>() {
            @Override
            public void a(h_2<Void> task) {
                fetchToken();
            }
        });
    }

    private void fetchToken() {
        FirebaseMessaging.o().r().b(new d_2<String>() {
            @Override
            public void a(h_2<String> task) {
                // Cleared only once the fetch completes, so a refresh followed by a fetch counts
                // as one pending attempt.
                retryScheduled = false;

                // When task.p() holds, the task value is posted in a PositionEvent. Otherwise
                // another attempt is scheduled.
                if(task.p()) {
                    eventBus.m(new PositionEvent(task.l()));
                }
                else {
                    scheduleRetry();
                }
            }
        });
    }

    private void retryFetch() {
        // State 2 refreshes first. The refresh callback ignores its own outcome and always goes on
        // to fetch.
        if(state == 2) {
            refreshToken();
        }
        else {
            fetchToken();
        }
    }

    public void setEnabled(boolean s) {
        enabled = s;

        if(enabled) {
            scheduleRetry();
        }
        else if(AppLog.b("fcmTokenSent")) {
            AppLog.g("fcmTokenSent", false);
        }
    }

    public void setState(int s) {
        state = s;

        // State 1 cancels a pending retry and marks the token sent. Any other state clears the
        // mark and schedules a retry.
        if(state == 1) {
            handler.removeCallbacks(retryRunnable);

            AppLog.g("fcmTokenSent", true);
        }
        else {
            if(AppLog.b("fcmTokenSent")) {
                AppLog.g("fcmTokenSent", false);
            }

            scheduleRetry();
        }
    }

    public void unregister() {
        handler.removeCallbacks(retryRunnable);
        eventBus.s(this);
    }

    public void register() {
        eventBus.q(this);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onEvent(AppUpdatedEvent event) {
        scheduleRetry();
    }
}
