/*
 * Shows one order, chosen by the "id" intent extra, and lets the user change its quantity (sent as
 * cash) and its comment, mark it complete, or clear it. Each edit sets the local fields, shows
 * progress and schedules a runnable on the handler that posts a RadugaInfoRequest on the event bus
 * 200 ms later. The matching RadugaInfoResponse hides progress and, on success, re-reads the order
 * from appState through refreshInfo. onStart also refreshes the order, and onStop drops any
 * request that has not been posted yet.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.OrderInfo;
import ui.RadugaInfoBinding;

import com.afollestad.materialdialogs.DialogAction;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class RadugaInfoActivity extends BookingActivity {

    private static final String TAG = RadugaInfoActivity.class.getCanonicalName();

    private RadugaInfoBinding binding;
    /**
     * Read in onCreate with a default of 0 when the extra is missing; refreshInfo then closes the
     * screen unless some order has id 0.
     */
    private long orderId;
    /**
     * Working copies of the order's cash and comment: refreshInfo overwrites them from appState,
     * and the edit dialogs change them before a save posts them.
     */
    private int quantity;
    private String comment;
    /**
     * One-shot flag set only by save(); sendUpdate consumes it, so only the request started by the
     * save button marks the order checked.
     */
    private boolean completeOnSave;
    /**
     * Kept as fields so that onStop can remove exactly the instances that were posted to the
     * handler.
     */
    private Runnable saveRunnable;
    private Runnable cancelRunnable;

    /**
     * Sends the current local quantity and comment; request.checked is set to 1 only when
     * completeOnSave is true, and the flag is cleared at once so later quantity or comment edits
     * don't complete the order again.
     */
    private void sendUpdate() {
        ApiMessages.RadugaInfoRequest request = new ApiMessages.RadugaInfoRequest();
        request.id = orderId;
        request.cash = quantity;
        request.comment = comment;

        if (completeOnSave) {
            request.checked = 1;
            completeOnSave = false;
        }

        eventBus.post(request);
    }

    /**
     * The clear request carries only the id and clear = 1; the local quantity and comment are not
     * sent.
     */
    private void sendCancel() {
        ApiMessages.RadugaInfoRequest request = new ApiMessages.RadugaInfoRequest();
        request.id = orderId;
        request.clear = 1;

        eventBus.post(request);
    }

    /**
     * Linear search with no break, so if the list holds two orders with the same id, the later one
     * is shown.
     */
    private void refreshInfo() {
        ArrayList<OrderInfo> orders = appState.getOrderInfos();
        OrderInfo curOrder = null;

        if (orders != null) {
            for (OrderInfo item : orders) {
                if (item.id == orderId) {
                    curOrder = item;
                }
            }
        }

        if (curOrder != null) {
            quantity = curOrder.cash;
            comment = curOrder.comment;
            String quantityText;

            if (quantity > 0) {
                quantityText = getString(2131755101, quantity);
            } else {
                quantityText = getString(2131755494);
            }

            // An order with an empty card gets a title formatted from its pan.
            binding.titleView.setText(!TextUtils.isEmpty(curOrder.card) ? curOrder.card : getString(2131755489, curOrder.pan));
            binding.quantityView.setText(quantityText);
            binding.commentView.setText(!TextUtils.isEmpty(comment) ? comment : getString(2131755494));
            // Once the order is checked the save button is hidden, so the completing request can't
            // be sent again from this screen.
            binding.saveButton.setVisibility(curOrder.checked ? View.GONE : View.VISIBLE);
        } else {
            // The order is no longer known, so there is nothing to show
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cancelRunnable = new Runnable() {
            @Override
            public void run() {
                sendCancel();
            }
        };

        saveRunnable = new Runnable() {
            @Override
            public void run() {
                sendUpdate();
            }
        };

        orderId = getIntent().getLongExtra("id", 0);
        binding = RadugaInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setProgressLayout(binding.progress.progressLayout);

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        binding.quantityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editQuantity();
            }
        });

        binding.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editComment();
            }
        });
    }

    /**
     * A result of 0 counts as failure: an error dialog is shown and the screen is not refreshed
     * from appState.
     */
    @Subscribe
    public void onEvent(ApiMessages.RadugaInfoResponse response) {
        hideProgress();

        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        refreshInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshInfo();
    }

    /**
     * Removing both runnables stops a request that is still inside its 200 ms delay from being
     * posted after the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        handler.removeCallbacks(cancelRunnable);
        handler.removeCallbacks(saveRunnable);
    }

    public void confirmCancel() {
        new MaterialDialog.Builder(this)
                .title(2131755497)
                .content(2131755050)
                .positiveText(2131755567)
                .negativeText(2131755413)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(MaterialDialog dialog, DialogAction which) {
                           showProgress();
                           // The clear request is posted 200 ms later on the handler; if onStop
                           // runs first it is never sent.
                           handler.postDelayed(cancelRunnable, 200);
                       }
                   }
                )
                .show();
    }

    public void closeScreen() {
        finish();
    }

    /**
     * The only path that sets completeOnSave, so it is the only way to send checked = 1.
     */
    public void save() {
        completeOnSave = true;
        showProgress();
        handler.postDelayed(saveRunnable, 200);
    }

    public void editQuantity() {
        new MaterialDialog.Builder(this)
                .title(2131755496)
                .positiveText(2131755567)
                .neutralText(2131755495)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(MaterialDialog dialog, DialogAction which) {
                           // The neutral button resets the quantity to 0, which refreshInfo then
                           // shows as the placeholder.
                           quantity = 0;
                           showProgress();
                           handler.postDelayed(saveRunnable, 200);
                       }
                   }
                )
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(getString(2131755493), quantity > 0 ? String.valueOf(quantity) : null,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Empty input stays 0, the same as the clear button. Input beyond
                                // int range, for example "3000000000", throws
                                // NumberFormatException, which is logged, and the quantity also
                                // becomes 0.
                                int newQuantity = 0;

                                try {
                                    if (input.length() > 0) {
                                        newQuantity = Integer.parseInt(input.toString());
                                    }
                                } catch (NumberFormatException e) {
                                    Log.e(TAG, Log.getStackTraceString(e));
                                }

                                // A negative number only opens an error dialog: nothing is sent
                                // and the local quantity keeps its old value.
                                if (newQuantity < 0) {
                                    new MaterialDialog.Builder(RadugaInfoActivity.this)
                                            .title(2131755176)
                                            .content(2131755461)
                                            .positiveText(2131755175)
                                            .show();
                                } else {
                                    quantity = newQuantity;
                                    showProgress();
                                    handler.postDelayed(saveRunnable, 200);
                                }
                            }
                        }
                )
                .show();
    }

    public void editComment() {
        new MaterialDialog.Builder(this)
                .title(2131755499)
                .positiveText(2131755567)
                .neutralText(2131755502)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(MaterialDialog dialog, DialogAction which) {
                           // Clearing sends a null comment in the next update request.
                           comment = null;
                           showProgress();
                           handler.postDelayed(saveRunnable, 200);
                       }
                   }
                )
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, comment,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Any text, including an empty string, is saved as entered; after
                                // the refresh an empty comment shows the placeholder.
                                comment = (input != null) ? input.toString() : null;
                                showProgress();
                                handler.postDelayed(saveRunnable, 200);
                            }
                        }
                )
                .show();
    }
}
