/*
 * Lists the user's orders held in appState. Tapping a row opens RadugaInfoActivity with its id,
 * and the add button opens the bind screen. onStart draws whatever list is cached. While this
 * instance has not received a good response, it shows progress and hides the controls. Each status
 * change in that state posts an info request after 200 ms. A successful response redraws the list
 * and sets `dataLoaded`.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.OrderInfo;
import app.list.DetailItem;
import app.ui.binding.RadugaBinding;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import com.mikepenz.fastadapter.listeners.OnClickListener;

import com.mikepenz.fastadapter.IAdapter;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class RadugaActivity extends BookingActivity {

    private Runnable refreshRunnable;

    private RadugaBinding binding;
    private FastItemAdapter<DetailItem> adapter;
    /**
     * Set only by a non-failing info response. It stays false after result 0, so the next status
     * change retries.
     */
    private boolean dataLoaded;
    /**
     * Makes the layout animation run only the first time the list is filled.
     */
    private boolean hasAnimated;
    /**
     * The last list read from appState, or null when appState has none.
     */
    private ArrayList<OrderInfo> items;

    private void loadItems() {

        // A null list leaves the adapter as it was but still reveals the close and add buttons.
        items = appState.getOrderInfos();
        if (items != null) {
            adapter.clear();
            for (OrderInfo item : items) {
                // The order id stored here is what openInfo later passes on.
                adapter.add(new DetailItem(item.id, item.card, item.comment, item.cash, item.checked));
            }
            adapter.notifyAdapterDataSetChanged();
            if (!hasAnimated) {
                binding.recyclerView.scheduleLayoutAnimation();
                hasAnimated = true;
            }
        }
        binding.closeButton.setVisibility(View.VISIBLE);
        binding.addButton.show();
    }

    public void openBind() {
        Intent intent = new Intent(this, RadugaBindActivity.class);
        startActivity(intent);
    }

    public void closeScreen() {
        finish();
    }

    public void openInfo(DetailItem item) {
        Intent intent = new Intent(this, RadugaInfoActivity.class);
        intent.putExtra("id", item.id);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataLoaded = false;

        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                eventBus.post(new ApiMessages.RadugaInfoRequest());
            }
        };

        adapter = new FastItemAdapter<>();
        adapter.withOnClickListener(new OnClickListener<DetailItem>() {
            @Override
            public boolean onClick(View itemView, IAdapter<DetailItem> itemAdapter, DetailItem item, int position) {
                openInfo(item);
                // Returning true marks the click as handled.
                return true;
            }
        });

        binding = RadugaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setProgressLayout(binding.progress.progressLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBind();
            }
        });
    }

    @Subscribe
    public void onEvent(ApiMessages.RadugaInfoResponse response) {
        hideProgress();

        // Progress is already hidden, and `dataLoaded` is left false.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }

        loadItems();
        dataLoaded = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        loadItems();
        // loadItems runs first so cached rows appear at once. The controls it revealed are hidden
        // again here while data is still awaited.
        if (items == null || !dataLoaded) {
            showProgress();
            binding.addButton.hide();
            binding.closeButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        // A refresh still pending at stop time is dropped.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onStatusChanged() {
        // Uses the same condition as onStart, so requests repeat only while data is missing.
        if (items == null || !dataLoaded)
            handler.postDelayed(refreshRunnable, 200);
    }
}
