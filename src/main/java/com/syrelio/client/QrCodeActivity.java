/*
 * Looks up a scanned code and lets the user pay an amount against one of their orders. While
 * `loaded` is false, each status change posts a request 200 ms later that asks for both the code
 * lookup and the order info. The order info response reloads the spinner from appState. The code
 * response either shows the payment form or the invalid-code view, or it opens the bind screen
 * when there are no orders. Confirming posts a payment request with action 1. The invoice response
 * then sends action 2 or shows an error or success. `codeId`, `inputValue` and `selectedItem`
 * together decide whether a payment can be sent.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.OrderInfo;
import app.ui.binding.QrCodeBinding;

import adapters.OrderAdapter;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class QrCodeActivity extends BookingActivity {

    /**
     * Stays zero until a QrCodeResponse with result 1 sets it, so the confirm button stays hidden
     * until then.
     */
    private int codeId;
    /**
     * The amount typed, in whole units. Zero when the field is empty or unparsable.
     */
    private int inputValue;
    private String code;

    private InputMethodManager inputMethodManager;

    /**
     * Runs on every text change. parseInt throws on empty text, on "12a" and on values beyond int
     * range, and each of these leaves 0. "-5" parses to -5, which still fails the
     * greater-than-zero check.
     */
    public void readInputValue() {
        int value = 0;
        try {
            value = Integer.parseInt(binding.valueInput.getText().toString());
        } catch (NumberFormatException ignored) {}
        inputValue = value;
        updateConfirmVisibility();
    }

    /**
     * The same three conditions are checked again in confirmRunnable before anything is sent.
     */
    private void updateConfirmVisibility() {
        binding.confirmButton.setVisibility(codeId > 0 && inputValue > 0 && selectedItem != null ? View.VISIBLE : View.GONE);
    }

    private void focusInput() {
        binding.valueInput.requestFocus();
        inputMethodManager.showSoftInput(binding.valueInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeScreen() {
        finish();
    }

    /**
     * The keyboard is hidden first and the request goes out 200 ms later. Progress stays up until
     * an InvoiceResponse hides it.
     */
    public void submit() {
        showProgress();
        inputMethodManager.hideSoftInputFromWindow(binding.valueInput.getWindowToken(), 0);
        handler.postDelayed(confirmRunnable, 200);
    }

    private Runnable sendCodeRunnable;
    private Runnable showKeyboardRunnable;
    private Runnable confirmRunnable;

    /**
     * Set from the spinner or by the preselection in the order info handler.
     */
    private OrderInfo selectedItem;
    private QrCodeBinding binding;
    /**
     * Becomes true only once a code response has been handled. It gates the progress shown in
     * onStart and the resend in onStatusChanged.
     */
    private boolean loaded;
    private OrderAdapter adapter;

    public void setSelectedItem(OrderInfo item) {
        // A null selection keeps the previous order, so onNothingSelected changes nothing.
        if (item != null) {
            selectedItem = item;
            updateConfirmVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaded = false;

        sendCodeRunnable = new Runnable() {
            @Override
            public void run() {
                // Both requests travel in one message, so one post asks for the code details and
                // the order list together.
                ApiMessages.QrCodeRequest codeRequest = new ApiMessages.QrCodeRequest();
                codeRequest.code = code;
                ApiMessages request = new ApiMessages();
                request.qrCodeRequest = codeRequest;
                request.radugaInfoRequest = new ApiMessages.RadugaInfoRequest();
                eventBus.post(request);
            }
        };

        showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                focusInput();
            }
        };

        confirmRunnable = new Runnable() {
            @Override
            public void run() {
                if (codeId > 0 && inputValue > 0 && selectedItem != null) {
                    ApiMessages.QrPaymentRequest request = new ApiMessages.QrPaymentRequest();
                    request.action = 1;
                    // codeId holds the id from QrCodeResponse.
                    request.codeId = codeId;
                    request.radugaId = selectedItem.id;
                    // entered in whole units, sent in hundredths
                    request.cash = inputValue * 100;
                    eventBus.post(request);
                }
            }
        };

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        // Null when the launching intent has no "code" extra.
        code = intent.getStringExtra("code");

        binding = QrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setProgressLayout(binding.progress.progressLayout);

        // All result views start hidden, and the code response reveals one of them.
        binding.invalidCodeView.setVisibility(View.GONE);
        binding.successView.setVisibility(View.GONE);
        binding.paymentLayout.setVisibility(View.GONE);
        binding.closeButton.setVisibility(View.GONE);

        adapter = new OrderAdapter(this);
        binding.orderSpinner.setAdapter(adapter);

        binding.valueInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                readInputValue();
            }
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        binding.orderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                setSelectedItem(adapter.getItem(position));
            }
            public void onNothingSelected(AdapterView<?> parent) {
                setSelectedItem(null);
            }
        });

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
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
    public void onEvent(ApiMessages.RadugaInfoResponse response) {
        // Result 0 shows the error dialog and leaves the spinner as it was. Any other result
        // reloads it.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        // Preselects the last order flagged checked. With no checked order, the first one is used.
        int index = 0;
        ArrayList<OrderInfo> items = appState.getOrderInfos();
        if (items != null) {
            adapter.clear();
            // For example, checked flags false, true, false, true give index 3.
            for (int i = 0; i < items.size(); i++) {
                OrderInfo item = items.get(i);
                if (item.checked)
                    index = i;
                adapter.addItem(item);
            }
            adapter.notifyDataSetChanged();
            binding.orderSpinner.setSelection(index);
            // Assigned directly, so confirm visibility is not recomputed here.
            selectedItem = adapter.getItem(index);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Progress is shown on every start until a code response has arrived.
        if (!loaded)
            showProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        // Pending keyboard and code-request callbacks are dropped so they do not fire while
        // stopped.
        handler.removeCallbacks(showKeyboardRunnable);
        handler.removeCallbacks(sendCodeRunnable);
    }

    @Override
    public void onStatusChanged() {
        // Each status change before loading schedules another code request.
        if (!loaded)
            handler.postDelayed(sendCodeRunnable, 200);
    }

    @Subscribe
    public void onEvent(ApiMessages.QrCodeResponse response) {
        hideProgress();
        // The close button appears whatever the outcome.
        binding.closeButton.setVisibility(View.VISIBLE);

        ArrayList<OrderInfo> items = appState.getOrderInfos();
        // With no orders the bind screen opens and `loaded` stays false, so a later status change
        // sends the code request again.
        if (items == null || items.size() == 0) {
            Intent intent = new Intent(this, RadugaBindActivity.class);
            startActivity(intent);
            return;
        }

        // Only result 1 counts as a valid code. Any other value shows the invalid-code view.
        if (response.result == 1) {
            codeId = response.id;
            binding.categoryText.setText(response.category);
            binding.nameText.setText(response.name);
            binding.paymentLayout.setVisibility(View.VISIBLE);
            // The amount field is focused and the keyboard raised 400 ms later.
            handler.postDelayed(showKeyboardRunnable, 400);
        } else {
            binding.invalidCodeView.setVisibility(View.VISIBLE);
        }
        loaded = true;
    }

    @Subscribe
    public void onEvent(ApiMessages.InvoiceResponse response) {
        // a successful invoice is confirmed with a second payment request
        if (response.result == 1 && response.invoiceId != null) {
            ApiMessages.QrPaymentRequest request = new ApiMessages.QrPaymentRequest();
            request.action = 2;
            request.invoiceId = response.invoiceId;
            eventBus.post(request);
        } else {
            // Reached on any failed result, and also when the result is 1 but no invoiceId came
            // back. In that second case the success view is shown.
            hideProgress();
            if (response.result != 1)
            {
                String msg = response.error != null ? response.error
                        : getString(R.string.generic_error);
                new MaterialDialog.Builder(this)
                        .title(R.string.error_title)
                        .content(msg)
                        .positiveText(R.string.generic_ok)
                        .show();
            } else {
                binding.paymentLayout.setVisibility(View.GONE);
                binding.successView.setVisibility(View.VISIBLE);
            }
        }
    }
}
