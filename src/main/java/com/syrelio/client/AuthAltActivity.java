/*
 * Gets the code by a call instead: each time the inherited status callback fires, it shows
 * progress and posts a type 2 auth request with the phone from the intent. Result 6 shows a
 * non-cancelable dialog that closes the screen on OK. Result 7 repeats the request after 30
 * seconds, and stopping the screen removes any pending repeat.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import org.greenrobot.eventbus.Subscribe;
import app.ui.binding.LinearContainerBinding;

import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class AuthAltActivity extends OrderStatusActivity {

    private String phone;
    /**
     * Shared by onStatusChanged, the 30-second retry and onStop, so removing it cancels whichever
     * run is pending.
     */
    private Runnable callRequestTask;

    private void requestCall() {
        ApiMessages.AuthRequest request = new ApiMessages.AuthRequest();
        request.type = 2;
        request.phone = phone;
        eventBus.post(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callRequestTask = new Runnable() {
            @Override
            public void run() {
                showProgress();
                requestCall();
            }
        };
        // Null when the starting intent has no phone extra, and the request then carries a null
        // phone.
        phone = getIntent().getStringExtra("phone");
        LinearContainerBinding viewBinding =
            LinearContainerBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setProgressLayout(viewBinding.contentBinding.progressLayout);
    }

    @Subscribe
    public void onEvent(ApiMessages.AuthResponse response) {
        // Progress is hidden for every response, including result 7, where it returns when the
        // retried task runs.
        hideProgress();
        if (response.result == 0) {
            showErrorDialog();
        } else if (response.result == 1) {
            navigateToAddressFrom();
        } else if (response.result == 6) {
            new MaterialDialog.Builder(this)
                .title(R.string.auth_wait_title)
                .content(R.string.auth_message_proceed)
                .positiveText(R.string.action_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dlg, DialogAction action) {
                        finish();
                    }
                })
                .cancelable(false)
                .show();
        } else if (response.result == 7) {
            // Ask again for a call after 30 seconds
            handler.postDelayed(callRequestTask, 30000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        handler.removeCallbacks(callRequestTask);
    }

    @Override
    public void onStatusChanged() {
        handler.post(callRequestTask);
    }

}
