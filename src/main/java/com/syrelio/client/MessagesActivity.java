/*
 * Lists messages loaded over the event bus and lets the user read or delete them. onConnected
 * schedules a load request until a successful MessagesResponse has arrived. Each response rebuilds
 * the list, then applies the pending read and delete positions set from the item dialog. One swipe
 * arms an item (mode 1) and a second swipe deletes it at once; leaving by back or close sends one
 * batch request for the remaining unread and armed items. Delayed requests go through handler and
 * are cancelled in onStop.
 */
package com.syrelio.client;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import app.api.messages.ApiMessages;
import app.ui.binding.ListSectionBinding;
import app.booking.BookingActivity;
import com.mikepenz.fastadapter.IAdapter;
import com.afollestad.materialdialogs.DialogAction;
import org.greenrobot.eventbus.Subscribe;
import app.list.DateTimeItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import views.MessageView;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class MessagesActivity extends BookingActivity implements SimpleSwipeCallback.ItemSwipeCallback {
    private ListSectionBinding binding;
    private FastItemAdapter<DateTimeItem> adapter;
    /**
     * loaded turns true after the first response that is not an error; layoutAnimated keeps the
     * list's entry animation to the first filled response.
     */
    private boolean loaded, layoutAnimated;
    /**
     * Adapter positions waiting for a response, or -1 when none is pending; only one read and one
     * delete can wait at a time, as a new dialog action overwrites them.
     */
    private int readPosition, deletePosition;
    /**
     * Kept as fields so onStop can cancel exactly these callbacks with removeCallbacks.
     */
    private Runnable sendRequestTask, sendReadTask, sendDeleteTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readPosition = -1;
        deletePosition = -1;
        loaded = false;

        // The load request carries no read or delete id.
        sendRequestTask = new Runnable() {
            @Override
            public void run() {
                ApiMessages.MessagesRequest request = new ApiMessages.MessagesRequest();
                eventBus.post(request);
            }
        };

        sendReadTask = new Runnable() {
            @Override
            public void run() {
                sendReadRequest();
            }
        };

        sendDeleteTask = new Runnable() {
            @Override
            public void run() {
                sendDeleteRequest();
            }
        };

        adapter = new FastItemAdapter<>();
        adapter.withOnClickListener(new OnClickListener<DateTimeItem>() {
            @Override
            public boolean onClick(View view, IAdapter<DateTimeItem> adapterItem, DateTimeItem item, int position) {
                showItemDialog(item, position);
                // Returning true tells FastAdapter the click is consumed.
                return true;
            }
        });

        binding = ListSectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setProgressLayout(binding.contentBinding.progressLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // Only left swipes are enabled, with no leave-behind drawable; the right-swipe
        // leave-behind and background are cleared as well.
        SimpleSwipeCallback callback = new SimpleSwipeCallback(this, null, ItemTouchHelper.LEFT, 0x0)
                .withLeaveBehindSwipeRight(null)
                .withBackgroundSwipeRight(0);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(binding.recyclerView);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAllAndFinish();
            }
        });

        // back button
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The batch goes out first so unread and armed items reach the server before the
                // activity closes, the same as with the close button.
                sendBatchRequests();
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Progress shows only until a successful response sets loaded.
        if (!loaded) {
            showProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        // Stopping drops any delayed load, read or delete request; readPosition and deletePosition
        // keep their values.
        handler.removeCallbacks(sendRequestTask);
        handler.removeCallbacks(sendReadTask);
        handler.removeCallbacks(sendDeleteTask);
    }

    @Subscribe
    public void onEvent(ApiMessages.MessagesResponse response) {
        hideProgress();

        // A result of 0 is treated as failure: loaded stays false and the pending positions are
        // kept for a later response.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        // Without items the current list stays, but the pending read and delete below are still
        // applied to it.
        if (null != response.items) {
            adapter.clear();

            for (ApiMessages.MessagesResponse.MessageItem item : response.items) {
                // Null entries are skipped, so an item's adapter position can be lower than its
                // index in the response.
                if (null != item)
                    adapter.add(new DateTimeItem(item.id, item.text, item.image, item.date, item.read));
            }

            adapter.notifyAdapterDataSetChanged();

            if (!layoutAnimated) {
                layoutAnimated = true;
                binding.recyclerView.scheduleLayoutAnimation();
            }
        }

        // The read item is handled before the deleted one. Removing first would shift positions,
        // and readPosition could then point at another item. The item is marked read (read 1)
        // and its notification, keyed by timestamp, is cleared.
        DateTimeItem item = adapter.getItem(readPosition);
        if (null != item) {
            item.read = 1;
            adapter.notifyAdapterItemChanged(readPosition);
            notificationManager.cancel(item.timestamp);
            // Reset so a later response does not mark this position again.
            readPosition = -1;
        }

        // This runs against the rebuilt list, so the item now at deletePosition is removed locally
        // and its notification cleared.
        item = adapter.getItem(deletePosition);
        if (null != item) {
            adapter.remove(deletePosition);
            notificationManager.cancel(item.timestamp);
            // Reset so a later response does not remove another item at the same position.
            deletePosition = -1;
        }

        // Exactly one of the list and the empty-state title is visible.
        binding.recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        binding.titleText.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        loaded = true;
    }

    /**
     * Two-step delete: a mode 0 item is armed to mode 1 with a clickAction that disarms it, and a
     * swipe on an item in any other mode posts the delete at once. For example, swiping the item
     * at position 2 twice first redraws it armed, then sends a delete with its id and removes it
     * from position 2.
     */
    @Override
    public void itemSwiped(int position, int direction) {
        DateTimeItem item = adapter.getItem(position);
        if (null == item) return;

        if (item.mode == 0) {
            item.mode = 1;
            item.clickAction = new Runnable() {
                @Override
                public void run() {
                    item.mode = 0;
                    item.clickAction = null;
                    // The position is looked up again because removals since arming may have
                    // shifted the item; -1 means it is gone and nothing is redrawn.
                    int position = adapter.getPosition(item);
                    if (position != -1)
                        adapter.notifyAdapterItemChanged(position);
                }
            };
            adapter.notifyAdapterItemChanged(position);

        } else {
            item.mode = 2;
            item.clickAction = null;
            item.refresh();

            ApiMessages.MessagesRequest request = new ApiMessages.MessagesRequest();
            request.delete = item.id;
            eventBus.post(request);

            adapter.remove(position);
            // Notifications are keyed by the item timestamp, as in onEvent.
            notificationManager.cancel(item.timestamp);
        }
    }

    @Override
    public void onConnected() {
        // The 200 ms delay goes through sendRequestTask so onStop can cancel it.
        if (!loaded)
            handler.postDelayed(sendRequestTask, 200);
    }

    public void showItemDialog(DateTimeItem item, int position) {
        // Armed or deleting items (mode not 0) get no dialog.
        if (null == item || item.mode != 0) return;

        MessageView content = new MessageView(this);
        content.bind(item);

        new MaterialDialog.Builder(this)
                .title(2131755348)
                .customView(content, true)
                .positiveText(2131755107)
                .negativeText(2131755349)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only the position is stored; the id is read from it when sendDeleteTask
                        // runs, and the local removal waits for the response.
                        deletePosition = position;
                        showProgress();
                        handler.postDelayed(sendDeleteTask, 200);
                    }
                }).show();

        // Only unread items (read 0) send a read request.
        if (item.read == 0) {
            // The dialog is already showing; the read request follows 200 ms later.
            readPosition = position;
            handler.postDelayed(sendReadTask, 200);
        }
    }

    public void sendAllAndFinish() {
        sendBatchRequests();
        finish();
    }

    private void sendReadRequest() {
        // The id is taken at send time; a position no longer in the adapter sends nothing.
        DateTimeItem item = adapter.getItem(readPosition);
        if (null == item) return;

        ApiMessages.MessagesRequest request = new ApiMessages.MessagesRequest();
        request.read = item.id;
        eventBus.post(request);
    }

    private void sendDeleteRequest() {
        DateTimeItem item = adapter.getItem(deletePosition);
        if (null == item) return;

        ApiMessages.MessagesRequest request = new ApiMessages.MessagesRequest();
        request.delete = item.id;
        eventBus.post(request);
    }

    /**
     * Every item whose mode is not 0 goes to deletes and every other unread item to reads. For
     * example A (mode 1), B (mode 0, read 0) and C (mode 0, read 1) give deletes [A] and reads
     * [B], and all three notifications are cancelled. Nothing is posted when both lists are empty.
     */
    private void sendBatchRequests() {
        ArrayList<Long> readList = new ArrayList<>(), deleteList = new ArrayList<>();

        for (DateTimeItem item : adapter.getAdapterItems()) {
            if (item.mode != 0)
                deleteList.add(item.id);
            else if (item.read == 0)
                readList.add(item.id);
            notificationManager.cancel(item.timestamp);
        }

        if (readList.size() > 0 || deleteList.size() > 0) {
            ApiMessages.MessagesRequest request = new ApiMessages.MessagesRequest();
            if (readList.size() > 0) request.reads = readList.toArray(new Long[0]);
            if (deleteList.size() > 0) request.deletes = deleteList
.toArray(new Long[0]);
            eventBus.post(request);
        }
    }
}
