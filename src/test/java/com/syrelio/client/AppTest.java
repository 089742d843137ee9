package com.syrelio.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import app.data.AppSession;

import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.TaxiServer;

/**
 * Runs the app against the stand-in taxi server on this machine. MainService is created when the
 * first screen starts, as binding it would create it on a device, and ends with the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static boolean trusted;
    protected TaxiServer server;
    protected MainService service;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        if (!trusted) {
            TaxiServer.trustInThisJvm();   // before the JVM's first TLS context
            trusted = true;
        }
        server = new TaxiServer(0);
        System.setProperty("taxi.server", "wss://localhost:" + server.start() + "/");
        app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                if (service == null) {
                    service = Robolectric.setupService(MainService.class);
                    shadowOf(app).setComponentNameAndServiceForBindService(
                            new ComponentName(app, MainService.class), service.onBind(null));
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The uid that signIn() gives this device. */
    protected static final String UID = "e4fc23af-d6f1-4af1-a0af-545802bb01e2";

    /** Stores a uid known to the server, as a finished sign-in would. */
    protected void signIn() {
        Prefs.putString("uid", UID);
        server.auth().addUser(UID, "11111111");
    }

    @After
    public void stopAll() throws Exception {
        if (service != null) {
            service.onDestroy();
        }
        server.stop();
        // One process per test on a device: the app's singletons start over.
        clear(EventBus.class, "defaultInstance");
        clear(Picasso.class, "singleton");
        clear(AppSession.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, as the app waits for the server; the app's
     * clock moves on with the real one.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
