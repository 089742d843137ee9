/*
 * Drives app start-up as a chain of asynchronous checks in which each callback calls the next
 * step: Play services availability, the security provider update, notification permission,
 * location permission, then the location settings check. However each step ends, the chain moves
 * on and finally sets locationReady. While the screen is started, that posts a 30 second timeout
 * and binds the service. A LoginResponse from the event bus cancels the timeout and records in
 * pendingAction which screen to open; navigation then runs 200 ms later on the main handler, or a
 * dialog is shown instead. onStart and onStop pause and resume the timeout, the queued navigation,
 * the binding and the event bus subscription.
 */
package com.syrelio.client;

import app.ui.binding.SimpleRowBinding;

import app.data.AppSession;
import core.AppUtils;
import app.data.MainServiceConnection;
import app.data.ActivityCallbacks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationServices;

import app.api.messages.ApiMessages;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import com.afollestad.materialdialogs.DialogAction;
import pub.devrel.easypermissions.EasyPermissions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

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
        implements EasyPermissions.PermissionCallbacks, ActivityCallbacks {
    private static final String logTag = MainActivity.class.getName();

    private EventBus eventBus;
    private AppSession appSession;

    /**
     * Screen chosen by the last LoginResponse: 0 means none, 1 the address screen (plus the
     * current-order screen when orders are active), and 2 the auth screen. Navigation is only
     * queued while it is above 0.
     */
    private int pendingAction;
    private MainServiceConnection serviceConnection;
    /**
     * Set once the location steps finish in any way and never reset, so later onStart calls start
     * the timeout directly.
     */
    private boolean locationReady;
    /**
     * True between onStart and onStop, but only after the device check passes, so an unsupported
     * device never starts the timeout.
     */
    private boolean started;

    /**
     * Retry or finish dialog now on screen. It stops a second one from stacking and makes onStart
     * wait instead of navigating or timing out. Its button clears it.
     */
    private MaterialDialog activeDialog;
    /**
     * Main-thread handler that holds both navigation and the timeout, so onStop can remove each by
     * its runnable.
     */
    private Handler handler;
    private Runnable actionRunnable;
    private Runnable timeoutRunnable;
    private GoogleApiAvailability playServices;
    private LocaleChangerAppCompatDelegate delegateWrapper;

    /**
     * Asks for both coarse and fine location. Request code 1003 comes back through
     * onPermissionsGranted or onPermissionsDenied, and both continue to the settings check. When
     * both permissions are already held, it goes straight there.
     */
    private void ensureLocationPermission() {
        String[] perms = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(
                    this,
                    getString(2131755294),
                    1003,
                    perms);
        } else checkLocationSettings();
    }

    /**
     * The settings client is asked only when GPS or the network provider is off; with both on,
     * location is ready at once. For example, GPS off and network on still sends the high-accuracy
     * request below.
     */
    private void checkLocationSettings() {
        LocationManager mgr = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean fineDisabled = !mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean coarseDisabled = !mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (fineDisabled || coarseDisabled) {
            // This request only tells the settings check which settings are needed; no location
            // updates are requested with it.
            LocationRequest req = new LocationRequest.Builder(0L)
                    .setMinUpdateIntervalMillis(0L)
                    .setMinUpdateDistanceMeters(0f)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .build();

            LocationSettingsRequest settingsReq = new LocationSettingsRequest.Builder()
                    .addLocationRequest(req)
                    .build();

            OnSuccessListener<LocationSettingsResponse> success = new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse o) {
                    onLocationReady();
                }
            };

            OnFailureListener failure = new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A resolvable failure opens the system dialog and returns, and its outcome
                    // arrives in onActivityResult under code 1004. Any other failure, or a failed
                    // launch, still marks location as ready.
                    if (e instanceof ResolvableApiException) {
                        ResolvableApiException ae = (ResolvableApiException) e;
                        try {
                            ae.startResolutionForResult(MainActivity.this, 1004);
                            return;
                        } catch (IntentSender.SendIntentException e2) {
                            Log.e(logTag, Log.getStackTraceString(e2));
                        }
                    }

                    onLocationReady();
                }
            };

            LocationServices.getSettingsClient(this)
                    .checkLocationSettings(settingsReq)
                    .addOnSuccessListener(success)
                    .addOnFailureListener(failure);
        } else onLocationReady();
    }

    /**
     * Notification permission is requested only on Android 13 and later. Older versions, or an
     * already held permission, skip straight to location. Request code 1002 continues to location
     * whether the permission is granted or denied.
     */
    private void ensureNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !EasyPermissions.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS))
            EasyPermissions.requestPermissions(this,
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
     * Denial does not stop start-up: each code advances exactly as in onPermissionsGranted, so the
     * app runs on without the permission.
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
     * On success the security provider step runs next. On failure that step is skipped and the
     * chain goes straight to the notification permission.
     */
    private void checkPlayServices() {
        playServices.makeGooglePlayServicesAvailable(this)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        checkUpdateThenProceed();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ensureNotificationPermission();
                    }
                });
    }

    /**
     * Installs or updates the security provider in the background. Success, a cancelled error
     * dialog or a non-resolvable error all continue setup. The error dialog uses request code
     * 1001, whose result onActivityResult also turns into continueSetup.
     */
    private void checkUpdateThenProceed() {
        ProviderInstaller.ProviderInstallListener cb = new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                continueSetup();
            }

            @Override
            public void onProviderInstallFailed(int resultCode, Intent intent) {
                if (playServices.isUserResolvableError(resultCode))
                    playServices.showErrorDialogFragment(MainActivity.this, resultCode,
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

        ProviderInstaller.installIfNeededAsync(this, cb);
    }

    /**
     * Shared step after the Play services checks, reached from the provider callbacks and from
     * onActivityResult.
     */
    public void continueSetup() {
        ensureNotificationPermission();
    }

    /**
     * Called from several paths, possibly while the screen is stopped. In that case only the flag
     * is set, and onStart starts the timeout later.
     */
    public void onLocationReady() {
        locationReady = true;
        if (started)
            startTimeout();
    }

    /**
     * The service is bound together with the 30 second window, so each window covers a fresh
     * connection and login attempt.
     */
    private void startTimeout() {
        // Waits for the response during 30 seconds, otherwise, aborts.
        handler.postDelayed(timeoutRunnable, 30000L);
        serviceConnection.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are ignored. A finished or dismissed error dialog continues setup, and the
        // location settings dialog marks location ready whether the user agreed or not.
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
     * Runs from actionRunnable. With pendingAction 1 and, say, 2 active orders,
     * AddressFromActivity and then CurrentActivity are started, leaving the latter on top; with 2,
     * AuthActivity opens. Either way the launch intent's action extra (0 when absent) is handled
     * and this screen closes.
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
     * Shown for login result 3, with pendingAction already set to 1. The positive button handles
     * action 1 and closes this screen. The negative button cancels any queued navigation and
     * queues it again after 200 ms, so the user continues to the address screen.
     */
    private void showRetryDialog() {
        if (null != activeDialog)
            return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(2131755048)
                .content(2131755557)
                .positiveText(2131755560)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        activeDialog = null;
                        AppUtils.handleAction(MainActivity.this, 1);
                        finish();
                    }
                })
                .negativeText(2131755559)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        activeDialog = null;
                        handler.removeCallbacks(actionRunnable);
                        handler.postDelayed(actionRunnable, 200);
                    }
                })
                .cancelable(false);

        activeDialog = builder.show();
    }

    /**
     * Shown for login result 2. Its only button handles action 1 and closes this screen, and
     * pendingAction 0 keeps onStart from navigating.
     */
    private void showFinishDialog() {
        if (null != activeDialog)
            return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(2131755176)
                .content(2131755558)
                .positiveText(2131755560)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        activeDialog = null;
                        AppUtils.handleAction(MainActivity.this, 1);
                        finish();
                    }
                })
                .cancelable(false);

        activeDialog = builder.show();
    }

    /**
     * The wrapper is created on the first request and reused afterwards, so every caller gets the
     * same delegate wrapped around the default one.
     */
    @Override
    public androidx.appcompat.app.AppCompatDelegate getDelegate() {
        if (null == delegateWrapper)
            delegateWrapper = new LocaleChangerAppCompatDelegate(super.getDelegate());
        return delegateWrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = AppSession.getInstance();
        eventBus = EventBus.getDefault();
        serviceConnection = new MainServiceConnection(this);

        appSession.prepare();

        // Bound to the main looper, so navigation and dialogs posted here run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        actionRunnable = new Runnable() {
            @Override
            public void run() {
                navigateToStartScreen();
            }
        };

        // Fires when no login response has come within 30 seconds. Its dialog can only close this
        // screen.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this)
                        .title(2131755176)
                        .content(2131755136)
                        .positiveText(2131755107)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                finish();
                            }
                        })
                        .cancelable(false);

                builder.show();
            }
        };

        playServices = GoogleApiAvailability.getInstance();
        SimpleRowBinding bind = SimpleRowBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());
        // Starts the check chain. Its later steps reach onLocationReady, which waits for onStart
        // if the screen is not yet started.
        checkPlayServices();
    }

    /**
     * Delivered only while this screen is registered, between onStart and onStop.
     */
    @Subscribe
    public void onEvent(ApiMessages.LoginResponse response) {
        // Any response ends the wait, even one with an unlisted result. For such a value
        // pendingAction keeps its old value, and navigation is queued only if that value is
        // already above 0.
        handler.removeCallbacks(timeoutRunnable);

        switch (response.result) {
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

        // Removing first means a second response within 200 ms queues one navigation, not two.
        if (pendingAction > 0) {
            handler.removeCallbacks(actionRunnable);
            handler.postDelayed(actionRunnable, 200L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the result back to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);

        appSession.setInBackground(false);
        // An unsupported device gets a blocking dialog, and the method returns before started is
        // set, so no timeout or navigation follows.
        if (!AppUtils.isDeviceSupported(this)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this)
                    .title(2131755176)
                    .content(2131755209)
                    .positiveText(2131755107)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    })
                    .cancelable(false);

            builder.show();
            return;
        }

        started = true;
        // onStop cancels the timeout and a queued navigation. Once the server has answered, the
        // screen keeps its dialog or queues the navigation again; else the timeout is posted again
        // each time the screen returns to the foreground.
        if (null != activeDialog)
            return;
        if (pendingAction > 0)
            handler.postDelayed(actionRunnable, 200L);
        else if (locationReady)
            startTimeout();
    }

    @Override
    public void onStop() {
        started = false;
        handler.removeCallbacks(actionRunnable);
        handler.removeCallbacks(timeoutRunnable);

        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        // Pairs with the bind in startTimeout, which onStart may call again when the screen
        // returns.
        serviceConnection.unbind();
        super.onStop();
    }

    /**
     * No work is done on connect or disconnect; progress is driven by the LoginResponse event
     * instead.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
