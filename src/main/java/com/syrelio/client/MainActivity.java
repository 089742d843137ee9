package com.syrelio.client;

import databinding.ActivityMainBinding;

import app.data.AppSession;
import core.AppUtils;
import core.LocationTracker;
import core.SessionCallbacks;

import bus.MessageBus;
import bus.Subscribe;

import locationsettings.SettingsRequest;
import locationsettings.SettingsResponse;
import locationsettings.SettingsServices;

import api.Responses;
import delegate.WrappedDelegate;
import dialogs.DialogAction;
import permissions.PermissionHelper;
import playservices.ServicesAvailability;
import security.ProviderUpdater;
import tasks.FailureListener;
import tasks.SuccessListener;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * Launch activity. Runs the startup checks (Play services, permissions, location settings),
 * waits for the startup response and then opens {@link AuthActivity} or
 * {@link AddressFromActivity}, adding {@link CurrentActivity} on top when the session has a
 * positive count.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity
        implements PermissionHelper.Callbacks, SessionCallbacks {
    private static final String logTag = MainActivity.class.getName();

    private MessageBus eventBus;
    private AppSession appSession;

    private int pendingAction;
    private LocationTracker locationTracker;
    private boolean locationReady;
    private boolean started;

    private MaterialDialog activeDialog;
    private Handler handler;
    private Runnable actionRunnable;
    private Runnable timeoutRunnable;
    private ServicesAvailability playServices;
    private WrappedDelegate delegateWrapper;

    private void ensureLocationPermission() {
        String[] perms = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (!PermissionHelper.hasPermissions(this, perms)) {
            PermissionHelper.requestPermissions(
                    this,
                    getString(2131755294),
                    1003,
                    perms);
        } else checkLocationSettings();
    }

    /**
     * The settings check runs only when at least one provider is off. Every outcome ends in
     * onLocationReady, so a refused or failed check never blocks startup.
     */
    private void checkLocationSettings() {
        LocationManager mgr = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean fineDisabled = !mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean coarseDisabled = !mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (fineDisabled || coarseDisabled) {
            LocationRequest req = new LocationRequest.Builder(0L)
                    .i(0L)
                    .setMinUpdateDistanceMeters(0f)
                    .j(100)
                    .build();

            SettingsRequest settingsReq = new SettingsRequest.Builder()
                    .addLocationRequest(req)
                    .build();

            SuccessListener<SettingsResponse> success = new SuccessListener<SettingsResponse>() {
                @Override
                public void onSuccess(SettingsResponse o) {
                    onLocationReady();
                }
            };

            FailureListener failure = new FailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ResolvableApiException) {
                        ResolvableApiException ae = (ResolvableApiException) e;
                        try {
                            // The result comes back to onActivityResult as 1004, which continues
                            // whatever the user chose.
                            ae.startResolutionForResult(MainActivity.this, 1004);
                            return;
                        } catch (IntentSender.SendIntentException e2) {
                            Log.e(logTag, Log.getStackTraceString(e2));
                        }
                    }

                    onLocationReady();
                }
            };

            SettingsServices.getSettingsClient(this)
                    .checkSettings(settingsReq)
                    .addOnSuccessListener(success)
                    .addOnFailureListener(failure);
        } else onLocationReady();
    }

    private void ensureNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !PermissionHelper.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS))
            PermissionHelper.requestPermissions(this,
                    getString(2131755416),
                    1002, Manifest.permission.POST_NOTIFICATIONS);
        else ensureLocationPermission();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 1002: {
                ensureLocationPermission();
                break;
            }
            case 1003: {
                checkLocationSettings();
                break;
            }
        }
    }

    /**
     * A denial continues the chain exactly like a grant. Notifications lead on to location, and
     * location leads on to the settings check.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 1002: {
                ensureLocationPermission();
                break;
            }
            case 1003: {
                checkLocationSettings();
                break;
            }
        }
    }

    /**
     * If Play services cannot be made available, the provider update is skipped and setup goes
     * straight to the permission chain.
     */
    private void checkPlayServices() {
        playServices.makeAvailable(this)
                .addOnSuccessListener(new SuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        checkUpdateThenProceed();
                    }
                })
                .addOnFailureListener(new FailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ensureNotificationPermission();
                    }
                });
    }

    private void checkUpdateThenProceed() {
        ProviderUpdater.Listener cb = new ProviderUpdater.Listener() {
            @Override
            public void onInstalled() {
                continueSetup();
            }

            // A resolvable error shows a dialog that reports back as 1001. Cancelling it, or an
            // error that cannot be resolved, continues setup directly.
            @Override
            public void onInstallFailed(int resultCode, Intent intent) {
                if (playServices.isResolvableError(resultCode))
                    playServices.showErrorDialog(MainActivity.this, resultCode,
                            1001,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    continueSetup();
                                }
                            });
                else continueSetup();
            }
        };

        ProviderUpdater.installAsync(this, cb);
    }

    public void continueSetup() {
        ensureNotificationPermission();
    }

    /**
     * Location setup and onStart can finish in either order. The timeout starts only once both
     * have happened, whichever comes last.
     */
    public void onLocationReady() {
        locationReady = true;
        if (started)
            startTimeout();
    }

    /**
     * The tracker starts together with the 30 second window, so each window covers a fresh
     * location attempt.
     */
    private void startTimeout() {
        // Waits for the response during 30 seconds, otherwise, aborts.
        handler.postDelayed(timeoutRunnable, 30000L);
        locationTracker.start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: {
                continueSetup();
                break;
            }
            case 1004: {
                onLocationReady();
                break;
            }
        }
    }

    /**
     * Action 1 opens AddressFromActivity and stacks CurrentActivity on top when orders are active.
     * Action 2 opens AuthActivity. The "action" extra defaults to 0 and is handled even when no
     * screen is opened.
     */
    private void navigateToStartScreen() {
        if (pendingAction == 1) {
            startActivity(new Intent(MainActivity.this,
                    AddressFromActivity.class));

            if (appSession.getActiveOrderCount() > 0)
                startActivity(new Intent(MainActivity.this,
                        CurrentActivity.class));
        } else if (pendingAction == 2)
            startActivity(new Intent(MainActivity.this,
                    AuthActivity.class));

        AppUtils.handleAction(this, getIntent().getIntExtra("action", 0));
        finish();

        // No animation when leaving this screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Only one dialog is shown at a time. activeDialog is cleared only from its own buttons, since
     * the dialog cannot be cancelled.
     */
    private void showRetryDialog() {
        if (null != activeDialog)
            return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .z(2131755048)
                .e(2131755557)
                .w(2131755560)
                .v(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        activeDialog = null;
                        AppUtils.handleAction(MainActivity.this, 1);
                        finish();
                    }
                })
                .p(2131755559)
                .t(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        activeDialog = null;
                        // Retry replays navigation with the action already set to 1 instead of
                        // waiting for a new response.
                        handler.removeCallbacks(actionRunnable);
                        handler.postDelayed(actionRunnable, 200);
                    }
                })
                .c(false);

        activeDialog = builder.y();
    }

    private void showFinishDialog() {
        if (null != activeDialog)
            return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .z(2131755176)
                .e(2131755558)
                .w(2131755560)
                .v(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        activeDialog = null;
                        AppUtils.handleAction(MainActivity.this, 1);
                        finish();
                    }
                })
                .c(false);

        activeDialog = builder.y();
    }

    /**
     * Created on first call and reused afterwards, so every caller gets the same wrapper around
     * the base delegate.
     */
    @Override
    public androidx.appcompat.app.AppCompatDelegate getDelegate() {
        if (null == delegateWrapper)
            delegateWrapper = new WrappedDelegate(super.getDelegate());
        return delegateWrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = AppSession.getInstance();
        eventBus = MessageBus.getDefault();
        locationTracker = new LocationTracker(this);

        appSession.prepare();

        // Bound to the main looper so the runnables can touch views and start activities.
        handler = new Handler(Looper.getMainLooper());
        actionRunnable = new Runnable() {
            @Override
            public void run() {
                navigateToStartScreen();
            }
        };

        // This dialog only closes the app, and it is not tracked in activeDialog.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this)
                        .z(2131755176)
                        .e(2131755136)
                        .w(2131755107)
                        .v(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                finish();
                            }
                        })
                        .c(false);

                builder.y();
            }
        };

        playServices = ServicesAvailability.getInstance();
        ActivityMainBinding bind = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());
        // Startup chain: Play services, security provider, notification permission, location
        // permission, location settings, then the timeout.
        checkPlayServices();
    }

    /**
     * Any response cancels the pending timeout first, so the timeout dialog cannot appear once the
     * server has answered, even when the answer leads to a dialog.
     */
    @Subscribe
    public void onEvent(Responses.StartupResponse response) {
        handler.removeCallbacks(timeoutRunnable);

        // Status 0 leads to AuthActivity and 1 to AddressFromActivity. 2 shows a dialog that only
        // closes the app. 3 sets action 1 so that its retry button later opens
        // AddressFromActivity. Any other status leaves pendingAction as it was.
        switch (response.status) {
            case 0: {
                pendingAction = 2;
                break;
            }

            case 1: {
                pendingAction = 1;
                break;
            }

            case 2: {
                pendingAction = 0;
                showFinishDialog();
                return;
            }

            case 3: {
                pendingAction = 1;
                showRetryDialog();
                return;
            }
        }

        if (pendingAction > 0) {
            // Removing before posting keeps only one navigation queued when responses or retries
            // repeat.
            handler.removeCallbacks(actionRunnable);
            handler.postDelayed(actionRunnable, 200L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed for onPermissionsGranted and onPermissionsDenied to be called.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering only when not yet registered avoids a duplicate registration error when
        // onStart runs again.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);

        appSession.setInBackground(false);
        if (!AppUtils.isDeviceSupported(this)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this)
                    .z(2131755176)
                    .e(2131755209)
                    .w(2131755107)
                    .v(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    })
                    .c(false);

            builder.y();
            return;
        }

        // An unsupported device returns before this line, so started stays false and the timeout
        // and tracker never start.
        started = true;
        // onStop cancels the timeout, so it is posted again each time the screen returns to the
        // foreground.
        if (locationReady)
            startTimeout();
    }

    @Override
    public void onStop() {
        started = false;
        handler.removeCallbacks(actionRunnable);
        handler.removeCallbacks(timeoutRunnable);

        // Unregistering here means responses arriving while stopped are not delivered to this
        // screen.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        locationTracker.stop();
        super.onStop();
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onSessionExpired() {
    }
}
