/*
 * Shows a fare range and lets the user enter an own price, in a mode read from the mode extra.
 * Outside mode 2 the price is read from and stored in appState; afterwards mode 1 finishes and any
 * other mode opens OrderActivity. Mode 2 edits the price of the order named by the id extra:
 * submitPrice keeps the entry in currentPrice and posts a CurrentRequest through sendPriceTask.
 * updateOrderState then closes the screen once appState's orders show that order at that price.
 * Keyboard and request tasks run on the inherited handler with a 400 ms delay and are cancelled in
 * onStop.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;

import app.booking.BookingActivity;

import app.data.Order;

import app.data.VersionInfo;

import app.ui.binding.EditorLayoutBinding;

import com.afollestad.materialdialogs.DialogAction;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class PriceActivity extends BookingActivity {

    private EditorLayoutBinding binding;
    private InputMethodManager inputMethodManager;
    /**
     * Raises the keyboard for editText; posted 400 ms late from onStart and after each alert
     * dialog is closed.
     */
    private Runnable showKeyboardTask;

    private Runnable sendPriceTask;
    /**
     * Fare bounds for the current mode, set in onStart from the order in mode 2 or from appState
     * otherwise.
     */
    private VersionInfo priceInfo;

    private int mode;
    private long orderId;
    /**
     * Holds -1 from onCreate until a mode 2 submission stores the entered price for sendPriceTask
     * and updateOrderState to use.
     */
    private int currentPrice;

    @Override
    protected void updateOrderState() {
        // Mode 2 skips the inherited handling, but the order match below runs in every mode.
        if (mode != 2) {
            super.updateOrderState();
        }
        ArrayList<Order> orders = appState.getOrders();
        if (orders == null) {
            return;
        }
        // Close the screen once the order carries the requested price
        for (Order order: orders) {
            if (order.getId() == orderId && order.getPrice() == currentPrice) {
                // The matched price goes to confirmDelay before the progress is hidden and the
                // screen closes.
                order.confirmDelay(currentPrice);
                hideProgress();
                finish();
                return;
            }
        }
    }

    /**
     * Swaps textThree for the editor views, prefilled with priceDefault and the cursor at the end;
     * for example, priceDefault 200 puts the cursor at position 3.
     */
    public void showInputForm() {
        String value = String.valueOf(priceInfo.priceDefault);
        binding.editText.setText(value);
        binding.editText.setSelection(value.length());
        binding.editText.setVisibility(View.VISIBLE);
        binding.editText.requestFocus();
        inputMethodManager.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT);
        binding.textFour.setVisibility(View.VISIBLE);
        binding.layoutOne.setVisibility(View.VISIBLE);
        binding.textThree.setVisibility(View.GONE);
    }

    public void submitPrice() {
        // The keyboard is hidden before any branch; each alert's close button brings it back
        // through showKeyboardTask.
        inputMethodManager.hideSoftInputFromWindow(binding.editText.getWindowToken(), 0);
        try {
            // While the field is hidden the price stays 0, which passes the minimum check and is
            // sent or stored as 0.
            int price = 0;
            if (binding.editText.getVisibility() == View.VISIBLE) {
                // Empty or non-numeric text, or a number beyond int range, throws
                // NumberFormatException and shows the format alert below.
                price = Integer.parseInt(binding.editText.getText().toString());
            }
            // Only positive prices below priceInfo.priceMin are rejected. For example, with
            // priceMin 150, an entry of 120 shows the alert and 150 passes.
            if (price > 0 && price < priceInfo.priceMin) {
                new MaterialDialog.Builder(PriceActivity.this)
                        .title(R.string.titleAlert)
                        .content(getString(R.string.messageWrongPrice, priceInfo.priceMin, getString(R.string.currency)))
                        .positiveText(R.string.buttonClose)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                handler.postDelayed(showKeyboardTask, 400);
                            }
                        })
                        .show();
                return;
            }
            // Mode 2 leaves appState alone: the request goes out 400 ms later, and the progress
            // stays until updateOrderState finds the new price or onStop hides it.
            if (mode == 2) {
                currentPrice = price;
                showProgress();
                handler.postDelayed(sendPriceTask, 400);
                return;
            }
            appState.setPrice(price);
            if (mode == 1) {
                finish();
            } else {
                startActivity(new Intent(this, OrderActivity.class));
            }
        } catch (NumberFormatException e) {
            new MaterialDialog.Builder(PriceActivity.this)
                    .title(R.string.titleAlert)
                    .content(R.string.messageWrongPriceFormat)
                    .positiveText(R.string.buttonClose)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            handler.postDelayed(showKeyboardTask, 400);
                        }
                    })
                    .show();
        }
    }

    public void hideInputForm() {
        binding.editText.setVisibility(View.GONE);
        binding.textFour.setVisibility(View.GONE);
        binding.layoutOne.setVisibility(View.GONE);
        binding.textThree.setVisibility(View.VISIBLE);
        inputMethodManager.hideSoftInputFromWindow(binding.editText.getWindowToken(), 0);
    }

    /**
     * Only the Done action submits, though the listener in onCreate still reports every action as
     * handled.
     */
    public void onEditorDone(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitPrice();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPrice = -1;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 0);
        orderId = intent.getLongExtra("id", 0);
        showKeyboardTask = new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT); }
        };
        sendPriceTask = new Runnable() {
            @Override
            public void run() {
                ApiMessages.CurrentRequest request = new ApiMessages.CurrentRequest();
                request.id = orderId;
                request.price = currentPrice;
                // Nothing here reads a reply; the screen only closes when updateOrderState sees
                // the order at currentPrice.
                eventBus.post(request);
            }
        };
        binding = EditorLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setProgressLayout(binding.contentBinding.progressLayout);
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                onEditorDone(actionId);
                return true; }
        });
        binding.textThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputForm(); }
        });
        binding.textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPrice(); }
        });
        binding.layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputForm(); }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Modes 0 and 1 need a session; with an empty one navigateToAddressFrom runs and the rest
        // of onStart is skipped.
        if (mode != 2 && isSessionEmpty()) {
            navigateToAddressFrom();
            return;
        }
        int price = 0;
        int addition = 0;
        if (mode == 2) {
            Order order = appState.getOrder(orderId);
            if (order == null) {
                // The order is no longer in appState, so the id is cleared and the screen closes.
                orderId = 0;
                finish();
                return;
            }
            // Below, priceDefault, priceMin and priceMax are read as the lower fare, the minimum
            // price and the upper fare.
            priceInfo = new VersionInfo(order.getFareFrom(), order.getMinimumPrice(), order.getFareTo(), null);
            price = order.getPrice();
            addition = order.getAddition();
        } else {
            priceInfo = appState.getVersionInfo();
            price = appState.getPrice();
        }
        // All optional views start hidden, and the checks below show only the parts that apply.
        binding.layoutTwo.setVisibility(View.GONE);
        binding.editText.setVisibility(View.GONE);
        binding.textFour.setVisibility(View.GONE);
        binding.textThree.setVisibility(View.GONE);
        binding.layoutOne.setVisibility(View.GONE);
        // For example, priceDefault 200 with priceMax 300 reads "200-300". With priceMax 0 it reads
        // just "200".
        binding.textOne.setText(getString(R.string.labelOrderFareFrom,
                priceInfo.priceDefault + (priceInfo.priceMax > 0 ? "-" + priceInfo.priceMax : "")));
        // With priceDefault 0 only the fare label remains, with no surcharge row and no price
        // entry.
        if (priceInfo.priceDefault == 0) {
            return;
        }
        if (addition > 0) {
            // For example, an addition of 50 fills textFive through labelOrderFareExtra and shows
            // layoutTwo.
            binding.textFive.setText(getString(R.string.labelOrderFareExtra, addition));
            binding.layoutTwo.setVisibility(View.VISIBLE);
        }
        // A known price opens the editor prefilled with it, and the keyboard follows 400 ms later.
        if (price > 0) {
            String value = String.valueOf(price);
            binding.editText.setText(value);
            binding.editText.setSelection(value.length());
            binding.editText.setVisibility(View.VISIBLE);
            binding.textFour.setVisibility(View.VISIBLE);
            binding.layoutOne.setVisibility(View.VISIBLE);
            handler.postDelayed(showKeyboardTask, 400);
        } else {
            // Without a price, the own-price entry is offered instead.
            binding.textThree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        // Removing both tasks means a pending keyboard call, or a CurrentRequest still in its 400
        // ms delay, never runs after the screen stops.
        handler.removeCallbacks(showKeyboardTask);
        handler.removeCallbacks(sendPriceTask);
    }
}
