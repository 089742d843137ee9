/*
 * Starts MainActivity under Robolectric against the local test server and checks where the
 * launcher's startup chain ends: sign-in, the address screen, current orders, the store page, or
 * one of its dialogs. Each test steers the outcome before start through granted or denied
 * permissions, enabled or removed location providers, the server.minVersion and
 * server.currentVersion system properties, or stopping the server. Started intents are read back
 * one at a time with next, and dialogs are matched by their content text. The main looper is
 * advanced by hand to reach polls and the 30 s timeout. Properties set on the JVM are cleared in
 * finally blocks so later tests see the default server.
 */
package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import app.api.messages.ApiMessages;
import app.data.AppSession;
import app.data.Order;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher: its startup chain and where the login answer leads. */
public class StartTest extends AppTest {
    /**
     * Granted in most tests, so the chain skips its permission requests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Package-private and static. It polls until an activity start has been recorded, then returns
     * that start.
     */
    static Intent next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    static String screen(Intent intent) {
        // An activity intent gives its short class name, such as ".AuthActivity". An intent
        // without a component, such as the store link, gives its data URI.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    /**
     * Matches the message rather than the title. contentEquals compares the resolved string with
     * the CharSequence that the content view holds.
     */
    static MaterialDialog dialog(int content) {
        String text = RuntimeEnvironment.getApplication().getString(content);
        MaterialDialog[] dialog = new MaterialDialog[1];
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && (dialog[0] = (MaterialDialog) ShadowDialog.getLatestDialog()).isShowing()
                && text.contentEquals(dialog[0].getContentView().getText()));
        return dialog[0];
    }

    @Test
    public void freshDeviceGoesToSignIn() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = start();
        assertEquals(".AuthActivity", screen(next(activity)));
        assertTrue(activity.isFinishing());
        // The first request the server received is the login. It carries the install's stored uid,
        // version 1, type 1 and the package name.
        ApiMessages.LoginRequest login = server.received().get(0).loginRequest;
        assertEquals(Prefs.getString("uid", null), login.uid);   // this install's own, kept
        assertEquals(1, login.version);
        assertEquals(1, login.type);
        assertEquals("com.syrelio.client", login.packageName);
        // With no account on the server, the session is left needing sign-in.
        assertTrue(AppSession.getInstance().isAuthRequired());
    }

    @Test
    public void signedInWithAnActiveOrderOpensTheMapThenTheOrder() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        signIn();
        // an order the process holds from an earlier current_response (a tap on its notification)
        Order order = new Order();
        // An active order placed in AppSession before start makes the launcher open current orders
        // on top of the address screen.
        order.setActive(true);
        AppSession.getInstance().setOrders(new ArrayList<>(List.of(order)));
        MainActivity activity = start();
        assertEquals(".CurrentActivity", screen(next(activity)));      // the last started comes first
        assertEquals(".AddressFromActivity", screen(next(activity)));
        assertFalse(AppSession.getInstance().isAuthRequired());
    }

    /** Every refusal or failure of the chain moves on, to the binding of the service. */
    @Test
    public void refusedPermissionsAndLocationOffStillStart() {
        // The controller is built without setup so the location providers can be switched off
        // before onCreate runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        LocationManager location = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Requests 1002 and then 1003 are expected in that order. Each is answered with every
        // permission denied, and the looper is idled so the chain takes its next step.
        for (int code : new int[]{1002, 1003}) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(code, request.requestCode);
            int[] denied = new int[request.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(code, request.requestedPermissions, denied);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the location settings screen opens; the user comes back without turning location on
        assertEquals(1004, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // No service is bound until the location settings result comes back.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Drains the recorded starts, so next below returns only the start made after the result.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission requests
        }
        // A cancelled result still lets the chain bind the service once and go on to sign-in.
        activity.onActivityResult(1004, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(".AuthActivity", screen(next(activity)));
    }

    @Test
    public void updateRequired() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Raising the server's minimum version to 2 makes the login answer demand an update.
        System.setProperty("server.minVersion", "2");
        try {
            MainActivity activity = start();
            MaterialDialog dialog = dialog(R.string.update_required);
            // A required update offers no way to wait; its only button opens the store and
            // finishes the launcher.
            assertFalse(dialog.getActionButton(DialogAction.NEGATIVE).isShown());
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("market://details?id=com.syrelio.client", screen(next(activity)));
            assertTrue(activity.isFinishing());
        } finally {
            // Cleared even when the test fails, since system properties outlive it.
            System.clearProperty("server.minVersion");
        }
    }

    @Test
    public void updateAvailableCanWait() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A current version of 2 only offers the update, and waiting goes on to the address
        // screen.
        System.setProperty("server.currentVersion", "2");
        try {
            MainActivity activity = start();
            dialog(R.string.update_available).getActionButton(DialogAction.NEGATIVE).performClick();
            assertEquals(".AddressFromActivity", screen(next(activity)));
        } finally {
            System.clearProperty("server.currentVersion");
        }
    }

    @Test
    public void answeredScreenLeftAndReturnedToShowsNoTimeout() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        System.setProperty("server.currentVersion", "2");
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MaterialDialog update = dialog(R.string.update_available);
            // Leaving and returning must not restart the wait. After 31 s, past the 30 s timeout,
            // the same update dialog is still the one showing.
            controller.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertSame(update, ShadowDialog.getLatestDialog());
            assertTrue(update.isShowing());
        } finally {
            System.clearProperty("server.currentVersion");
        }
    }

    @Test
    public void noAnswerShowsTheTimeoutDialog() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With the server stopped the login gets no answer. 30 s of looper time brings the timeout
        // dialog, and acknowledging it finishes the launcher without starting anything.
        server.stop();
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        dialog(R.string.error_timeout).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unsupportedDeviceIsTold() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        LocationManager location = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // Removing both providers, unlike disabling them, is reported as an unsupported device.
        shadowOf(location).removeProvider(LocationManager.GPS_PROVIDER);
        shadowOf(location).removeProvider(LocationManager.NETWORK_PROVIDER);
        MainActivity activity = controller.setup().get();
        dialog(R.string.error_device_not_supported).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
