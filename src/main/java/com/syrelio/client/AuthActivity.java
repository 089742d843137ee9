/*
 * Runs a two-stage sign-in form, and the stage is fixed by the phone extra read in onCreate. With
 * no phone, the field takes an eight-character phone number; with one, it takes a six-character
 * code, and the title view offers a dialog for other ways to get the code. Submitting hides the
 * keyboard, shows progress and posts an auth request on the event bus 200 ms later through the
 * inherited handler. onEvent reads the result and either moves on, restarts this screen in the
 * code stage, switches to AuthAltActivity or shows a dialog. The keyboard is raised 400 ms after
 * each start, and pending keyboard and submit tasks are dropped on stop.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.data.AppRouter;
import org.greenrobot.eventbus.Subscribe;
import app.ui.binding.FormLayoutBinding;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class AuthActivity extends OrderStatusActivity {

    private FormLayoutBinding viewBinding;
    private InputMethodManager inputMethodManager;

    private Runnable showKeyboardTask;
    private Runnable submitTask;
    private Runnable requestCodeTask;

    private String phone;

    /**
     * Builds a type 1 request. In the phone stage the argument is sent as the phone and no code is
     * set; in the code stage the stored phone goes with the argument as the code. requestCodeTask
     * passes null, and its dialog is reachable only in the code stage, so that request carries the
     * phone with a null code.
     */
    private void sendAuthRequest(String code) {
        ApiMessages.AuthRequest request = new ApiMessages.AuthRequest();
        request.type = 1;
        // Without a known phone the entered text is the phone itself
        if (TextUtils.isEmpty(phone)) {
            request.phone = code;
        } else {
            request.phone = phone;
            request.code = code;
        }
        eventBus.post(request);
    }

    private void showKeyboard() {
        viewBinding.inputField.requestFocus();
        inputMethodManager.showSoftInput(viewBinding.inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    public void onEditorDone(int id) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            submitPhone();
        }
    }

    /**
     * Shows the submit view only when the text is complete: eight characters in either stage, or
     * six once a phone is known. The length filter set in onCreate caps the code stage at six, so
     * there only six counts; four typed digits keep the view gone.
     */
    public void updateSubmitVisibility(CharSequence s) {
        viewBinding.subtitleView.setVisibility(
            (s.length() == 8 || (phone != null && s.length() == 6))
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only in the phone stage, and only when more than three characters are present. Deleting
     * from the Editable inside afterTextChanged runs the watcher again, so leading zeros go one at
     * a time: 00123 becomes 0123 and then 123, where a length of three stops it.
     */
    public void stripLeadingZero(Editable s) {
        if (phone == null && s.length() > 3 &&
            s.subSequence(0, 1).toString().equalsIgnoreCase("0")) {
            s.delete(0, 1);
        }
    }

    public void showCallMeDialog() {
        // The title view is visible only in the code stage, so this dialog never opens in the
        // phone stage.
        if (viewBinding.titleView.getVisibility() != View.VISIBLE) return;
        new MaterialDialog.Builder(this)
            .title(R.string.auth_wait_title)
            .content(R.string.auth_wait_message)
            .positiveText(R.string.auth_wait_request)
            .negativeText(R.string.auth_wait_cancel)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dlg, DialogAction action) {
                    showProgress();
                    handler.postDelayed(requestCodeTask, 200L);
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dlg, DialogAction action) {
                    // Declining hands the known phone to AuthAltActivity and finishes this screen,
                    // so it is not left on the back stack.
                    Intent intent = new Intent(AuthActivity.this,
                                               AuthAltActivity.class);
                    intent.putExtra("phone", phone);
                    AuthActivity.this.startActivity(intent);
                    AuthActivity.this.finish();
                }
            })
            .show();
    }

    public void submitPhone() {
        // This visibility check guards both the submit view and the keyboard Done action, so
        // incomplete input is ignored.
        if (viewBinding.subtitleView.getVisibility() != View.VISIBLE) return;
        showProgress();
        inputMethodManager.hideSoftInputFromWindow(viewBinding.inputField.getWindowToken(), 0);
        // submitTask reads the field text when it runs, not now, so the request carries whatever
        // the field holds after the 200 ms delay.
        handler.postDelayed(submitTask, 200L);
    }

    public void openHelp() { AppRouter.openSupport(this); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tasks are created before anything can post them, and onStop removes them by these
        // same references.
        showKeyboardTask = new Runnable() {
            @Override
            public void run() { showKeyboard(); }
        };
        submitTask = new Runnable() {
            @Override
            public void run() {
                sendAuthRequest(
                    viewBinding.inputField.getText().toString());
            }
        };
        requestCodeTask = new Runnable() {
            @Override
            public void run() { sendAuthRequest(null); }
        };
        inputMethodManager = (InputMethodManager)
            getSystemService(INPUT_METHOD_SERVICE);
        // A missing extra gives null, which selects the phone stage; the restart in onEvent
        // supplies the entered number so that the next instance reaches the code stage.
        phone = getIntent().getStringExtra("phone");
        viewBinding = FormLayoutBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setProgressLayout(viewBinding.contentBinding.progressLayout);
        viewBinding.imageView.setImageResource(AppRouter.getLogo());
        // Starts hidden in both stages; the text watcher shows it once the input reaches full
        // length.
        viewBinding.subtitleView.setVisibility(View.GONE);
        if (phone == null) {
            viewBinding.secondaryView.setText(R.string.auth_message_enter_phone);
            viewBinding.inputField.setFilters(
                new InputFilter[]{ new InputFilter.LengthFilter(8) });
            viewBinding.subtitleView.setText(R.string.auth_menu_submit);
            viewBinding.titleView.setVisibility(View.GONE);
        } else {
            viewBinding.secondaryView.setText(R.string.auth_message_enter_code);
            viewBinding.inputField.setFilters(
                new InputFilter[]{ new InputFilter.LengthFilter(6) });
            viewBinding.subtitleView.setText(R.string.auth_wait_title);
            viewBinding.titleView.setVisibility(View.VISIBLE);
        }
        viewBinding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitVisibility(s);
            }
            @Override
            public void afterTextChanged(Editable s) { stripLeadingZero(s); }
        });
        viewBinding.inputField.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent event) {
                onEditorDone(id);
                // Returning true consumes every editor action, so actions other than Done are
                // swallowed without effect.
                return true;
            }
        });
        viewBinding.subtitleView.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View view) { submitPhone(); }
        });
        viewBinding.titleView.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View view) { showCallMeDialog(); }
        });
        viewBinding.imageView.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View view) { openHelp(); }
        });
    }

    @Subscribe
    public void onEvent(ApiMessages.AuthResponse response) {
        hideProgress();
        // Any result not listed below, and result 2 in the code stage, only hides the progress.
        if (response.result == 0) {
            showErrorDialog();
        } else if (response.result == 1) {
            navigateToAddressFrom();
        } else if (response.result == 2
                   && TextUtils.isEmpty(phone)) {
            // In the phone stage this restarts the same screen with the entered number as the
            // phone extra, which puts the new instance in the code stage.
            Intent intent = new Intent(AuthActivity.this, AuthActivity.class);
            intent.putExtra("phone", viewBinding.inputField.getText().toString());
            startActivity(intent);
            finish();
        } else if (response.result == 3) {
            Intent intent = new Intent(AuthActivity.this, AuthAltActivity.class);
            // Uses the known phone in the code stage, otherwise the entered number.
            intent.putExtra("phone", TextUtils.isEmpty(phone) ? viewBinding.inputField.getText().toString() : phone);
            startActivity(intent);
            finish();
        } else if (response.result == 4) {
            new MaterialDialog.Builder(this)
                .title(R.string.info_title)
                .content(R.string.auth_message_error_code)
                .positiveText(R.string.info_close)
                .show();
        } else if (response.result == 5) {
            // The same result goes to AuthAltActivity from the phone stage, but only shows an
            // attempts dialog in the code stage.
            if (TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(AuthActivity.this, AuthAltActivity.class);
                intent.putExtra("phone", viewBinding.inputField.getText().toString());
                startActivity(intent);
                finish();
            } else {
                new MaterialDialog.Builder(this)
                    .title(R.string.info_title)
                    .content(R.string.auth_message_error_attempts)
                    .positiveText(R.string.auth_attempts_ok)
                    .show();
            }
        } else if (response.result == 8) {
            new MaterialDialog.Builder(this)
                .title(R.string.info_title)
                .content(R.string.auth_message_no_balance)
                .positiveText(R.string.info_close)
                .show();
        } else if (response.result == 9) {
            new MaterialDialog.Builder(this)
                .title(R.string.info_title)
                .content(R.string.auth_message_blocked)
                .positiveText(R.string.info_close)
                .show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scheduled on every start and removed in onStop, so a screen stopped within 400 ms does
        // not request focus later.
        handler.postDelayed(showKeyboardTask, 400L);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        handler.removeCallbacks(showKeyboardTask);
        handler.removeCallbacks(submitTask);
    }

}
