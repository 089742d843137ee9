/*
 * Binds a card to a bank in two steps. Step one takes a phone, a 4-character card, a bank from the
 * spinner and an optional reset flag, and posts a RadugaCodeRequest. A successful
 * RadugaCodeResponse stores `requestId`, which switches the screen to a 6-character code field.
 * Submitting the code posts a RadugaTokenRequest that repeats the phone, card, bank and
 * `requestId`. A successful token response opens RadugaInfoActivity with the returned id and
 * closes this screen. Each submit is gated on its button being visible, and is sent 200 ms after
 * the keyboard is hidden.
 */
package com.syrelio.client;

import app.booking.BookingActivity;
import app.data.VehicleInfo;
import list.BankItem;
import app.api.messages.ApiMessages;
import app.ui.binding.RadugaBindBinding;

import adapters.BankAdapter;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public class RadugaBindActivity extends BookingActivity {

    private Runnable showFieldsRunnable;
    private Runnable bindRunnable;
    private Runnable verifyRunnable;

    private InputMethodManager inputMethodManager;

    private RadugaBindBinding binding;
    private BankAdapter adapter;

    /**
     * phone and card are remembered from the bind step because the verify request has to send them
     * again.
     */
    private String phone;
    private String card;
    /**
     * The requestId from RadugaCodeResponse. Zero means no code has been requested yet, so the bind
     * step is shown.
     */
    private long requestId;

    public void onFirstEditorAction(int actionId) {
        // Only the Done action submits. The listeners return true, so other actions are consumed
        // and do nothing.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitFirst();
        }
    }

    public void updateNextButton(CharSequence content) {
        // Exactly 4 characters, the same as the LengthFilter on cardInput. phoneInput is not
        // checked.
        int visibility = content.length() == 4 ? View.VISIBLE : View.GONE;
        binding.nextButton.setVisibility(visibility);
    }

    public void onCodeEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitCode();
        }
    }

    public void updateSubmitButton(CharSequence content) {
        // Matches the 6-character filter on the code field. Five digits keep Submit hidden.
        int visibility = content.length() == 6 ? View.VISIBLE : View.GONE;
        binding.submitButton.setVisibility(visibility);
    }

    public void closeScreen() {
        finish();
    }

    public void submitFirst() {
        // This check lets Done on a short card, or on the phone field, do nothing.
        if (binding.nextButton.getVisibility() != View.VISIBLE)
            return;
        showProgress();
        inputMethodManager.hideSoftInputFromWindow(binding.cardInput.getWindowToken(), 0);
        // bindRunnable reads the fields when it runs, not at this moment.
        handler.postDelayed(bindRunnable, 200);
    }

    public void submitCode() {
        // Same gate as submitFirst, tied to the 6-character code check.
        if (binding.submitButton.getVisibility() != View.VISIBLE)
            return;
        showProgress();
        inputMethodManager.hideSoftInputFromWindow(binding.codeInput.getWindowToken(), 0);
        handler.postDelayed(verifyRunnable, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showFieldsRunnable = new Runnable() {
            @Override
            public void run() {
                focusField();
            }
        };

        bindRunnable = new Runnable() {
            @Override
            public void run() {
                // The phone, card and reset flag are read at run time, after the 200 ms delay.
                requestBind(binding.phoneInput.getText().toString(), binding.cardInput.getText().toString(), binding.resetCheckBox.isChecked());
            }
        };

        verifyRunnable = new Runnable() {
            @Override
            public void run() {
                requestVerify(binding.codeInput.getText().toString());
            }
        };

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        binding = RadugaBindBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setProgressLayout(binding.progress.progressLayout);

        // Both buttons stay hidden until their field reaches the required length.
        binding.nextButton.setVisibility(View.GONE);
        binding.submitButton.setVisibility(View.GONE);

        // setFilters replaces any filters set in the layout, capping card, phone and code at 4, 8
        // and 6 characters.
        binding.cardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        binding.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        binding.codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        adapter = new BankAdapter(this);
        binding.bankSpinner.setAdapter(adapter);

        // The first bank is preselected when the adapter has any. Otherwise `selectedItem` stays
        // null until the spinner reports a selection.
        if (adapter.getCount() > 0) {
            binding.bankSpinner.setSelection(0);
            selectedItem = adapter.getItem(0);
        }

        binding.bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // setSelectedItem ignores null, so a lost selection keeps the last bank.
                setSelectedItem(adapter.getItem(position));
            }
            public void onNothingSelected(AdapterView<?> parent) {
                setSelectedItem(null);
            }
        });

        binding.cardInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButton(s);
            }
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        binding.cardInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                onFirstEditorAction(actionId);
                return true;
            }
        });

        // Done on the phone field submits the bind step too, under the same 4-character card
        // check.
        binding.phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                onFirstEditorAction(actionId);
                return true;
            }
        });

        binding.codeInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton(s);
            }
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        binding.codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                onCodeEditorAction(actionId);
                return true;
            }
        });

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFirst();
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    @Subscribe
    public void onEvent(ApiMessages.RadugaCodeResponse response) {
        // Progress is hidden before the result is checked, so it also clears on failure.
        hideProgress();

        // On failure requestId is left unchanged, so the same step stays on screen. The server's
        // message is shown, or a generic one.
        if (response.result != 1) {
            String msg = response.error != null ? response.error
                    : getString(R.string.generic_error);
            new MaterialDialog.Builder(this)
                    .title(R.string.error_title)
                    .content(msg)
                    .positiveText(R.string.generic_ok)
                    .show();
            return;
        }

        // If the server returns 0 here, showField displays the bind step again, because 0 means no
        // pending request.
        requestId = response.requestId;
        showField();
    }

    @Override
    public void onStart() {
        // Runs on every start, so both the step and the focus are restored after the screen
        // returns to view.
        super.onStart();
        // The step is rebuilt from requestId on every start, and its field is refocused.
        showField();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        // Dropping a pending bind or verify here means that request is not sent, and progress is
        // already hidden.
        handler.removeCallbacks(showFieldsRunnable);
        handler.removeCallbacks(bindRunnable);
        handler.removeCallbacks(verifyRunnable);
    }

    /**
     * The bind layout is checked first. When neither layout is visible, nothing is focused.
     */
    private void focusField()
    {
        if (binding.bindLayout.getVisibility() == View.VISIBLE) {
            binding.cardInput.requestFocus();
            inputMethodManager.showSoftInput(binding.cardInput, InputMethodManager.SHOW_IMPLICIT);
        } else if (binding.codeLayout.getVisibility() == View.VISIBLE) {
            binding.codeInput.requestFocus();
            inputMethodManager.showSoftInput(binding.codeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void showField()
    {
        // Both layouts are hidden first so that exactly one is visible afterwards.
        binding.bindLayout.setVisibility(View.GONE);
        binding.codeLayout.setVisibility(View.GONE);

        // no pending request yet: ask for the bind data, otherwise for the confirmation code
        if (requestId == 0) {
            binding.bindLayout.setVisibility(View.VISIBLE);
            VehicleInfo vehicle = appState.getVehicleInfo();
            if (vehicle != null) {
                // If the user's info is known, the phone replaces whatever the phone field holds
                // each time the bind step is shown.
                binding.phoneInput.setText(vehicle.phone);
            }
        } else {
            binding.codeLayout.setVisibility(View.VISIBLE);
        }
        // Focus and keyboard follow 400 ms later through showFieldsRunnable.
        handler.postDelayed(showFieldsRunnable, 400);
    }

    /**
     * The chosen bank. Both requestBind and requestVerify read its `bank` field.
     */
    private BankItem selectedItem;
    public void setSelectedItem(BankItem item) {
        if (item != null)
            selectedItem = item;
    }

    private void requestBind(String phone, String card, boolean reset)
    {
        // Stored before the response arrives, so the verify step sends the same values.
        this.phone = phone;
        this.card = card;

        ApiMessages.RadugaCodeRequest request = new ApiMessages.RadugaCodeRequest();
        request.phone = phone;
        request.card = card;
        request.bank = selectedItem.bank;
        // Built from the device maker and model joined by a hyphen.
        request.device = Build.MANUFACTURER + "-" + Build.MODEL;
        // clear is set only when reset is ticked. Otherwise the request keeps its default value.
        if (reset)
            request.clear = 1;
        eventBus.post(request);
    }

    @Subscribe
    public void onEvent(ApiMessages.RadugaTokenResponse response) {
        // Failure leaves the code step on screen so another code can be entered.
        hideProgress();

        if (response.result != 1) {
            String msg = response.error != null ? response.error
                    : getString(R.string.generic_error);
            new MaterialDialog.Builder(this)
                    .title(R.string.error_title)
                    .content(msg)
                    .positiveText(R.string.generic_ok)
                    .show();
            return;
        }

        Intent intent = new Intent(this, RadugaInfoActivity.class);
        // Uses the same "id" extra key as RadugaActivity.openInfo.
        intent.putExtra("id", response.id);
        startActivity(intent);
        // This screen is finished so Back does not return to it. The transition is then replaced
        // by the given animations.
        finish();

        overridePendingTransition(R.anim.pull_in_vertical, R.anim.slide_out);
    }

    private void requestVerify(String code)
    {
        ApiMessages.RadugaTokenRequest request = new ApiMessages.RadugaTokenRequest();
        request.requestId = requestId;
        request.code = code;
        request.card = card;
        request.phone = phone;
        // The bank is read again here, so the spinner's current choice is the one sent.
        request.bank = selectedItem.bank;
        eventBus.post(request);
    }
}
