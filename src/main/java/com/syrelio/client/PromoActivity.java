/*
 * Loads the promo list over the event bus and keeps it in a FastItemAdapter of ProgressItem rows.
 * onStatusChanged posts a PromoRequest through reloadTask after 200 ms, but only until a
 * successful PromoResponse sets dataLoaded; onStart shows the progress layout until then. Each
 * successful response that carries items replaces every row and skips null entries.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;

import app.booking.BookingActivity;

import app.list.ProgressItem;

import app.ui.binding.RecyclerLayoutBinding;

import org.greenrobot.eventbus.Subscribe;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import com.mikepenz.fastadapter.listeners.OnClickListener;

import com.mikepenz.fastadapter.IAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Promo list loaded through PromoRequest. Tapping a row opens PromoDetailsActivity, and an OK
 * result marks that row read.
 */
public class PromoActivity extends BookingActivity {

    private RecyclerLayoutBinding binding;
    /**
     * Set only by a successful response; a failed one leaves it false so the next status change
     * retries.
     */
    private boolean dataLoaded;
    /**
     * Limits the layout animation to the first filled list.
     */
    private boolean animationPlayed;

    private Runnable reloadTask;
    private FastItemAdapter<ProgressItem> promoAdapter;

    public void closeScreen() {
        finish();
    }

    public void openPromoDetails(ProgressItem item, int position) {
        Intent intent = new Intent(PromoActivity.this, PromoDetailsActivity.class);
        intent.putExtra("position", position);
        // Read items pass id 0, so the details screen sends no read request for them.
        intent.putExtra("id", item.read == 0 ? item.id : 0);
        intent.putExtra("name", item.title);
        intent.putExtra("description", item.subtitle);
        intent.putExtra("date", item.date);
        // count is what remains: total 5 with completed 2 passes 3, and the details screen shows
        // its counter only above 0.
        intent.putExtra("count", item.total - item.completed);
        // Request code 1001 has to match the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned position identifies the row to mark read and refresh. If no item is found
        // at that position, nothing changes.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("position", 0);
            ProgressItem item = promoAdapter.getItem(position);
            if (item != null) {
                item.read = 1;
                promoAdapter.notifyAdapterItemChanged(position);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoaded = false;
        reloadTask = new Runnable() {
            @Override
            public void run() {
                eventBus.post(new ApiMessages.PromoRequest());
            }
        };
        promoAdapter = new FastItemAdapter<>();
        promoAdapter.withOnClickListener(new OnClickListener<ProgressItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ProgressItem> adapterItem, ProgressItem item, int position) {
                openPromoDetails(item, position);
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        binding = RecyclerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setProgressLayout(binding.contentBinding.progressLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PromoActivity.this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(promoAdapter);
        binding.textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    @Subscribe
    public void onEvent(ApiMessages.PromoResponse response) {
        hideProgress();
        // A result of 0 shows the error dialog and keeps the current rows and dataLoaded
        // unchanged.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }
        // A null items list leaves the rows as they are but still counts as loaded.
        if (response.items != null) {
            // Rows are cleared first, so each response replaces the whole list; null entries are
            // skipped.
            promoAdapter.clear();
            for (ApiMessages.PromoResponse.PromoItem item: response.items) {
                if (item != null) {
                    promoAdapter.add(new ProgressItem(item.id, item.name, item.description, item.date, item.count,
                            item.cash, item.state, item.read));
                }
            }
            promoAdapter.notifyAdapterDataSetChanged();
            if (!animationPlayed) {
                animationPlayed = true;
                // scheduleLayoutAnimation plays the RecyclerView's layout animation on its next
                // layout pass.
                binding.recyclerView.scheduleLayoutAnimation();
            }
        }
        // An empty list hides the recycler and shows textOne instead.
        binding.recyclerView.setVisibility(promoAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        binding.textOne.setVisibility(promoAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        dataLoaded = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataLoaded) {
            showProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        // A request still waiting out its 200 ms delay is dropped when the screen stops.
        handler.removeCallbacks(reloadTask);
    }

    @Override
    public void onStatusChanged() {
        if (!dataLoaded) {
            // After the list has loaded, status changes request nothing more.
            handler.postDelayed(reloadTask, 200);
        }
    }
}
