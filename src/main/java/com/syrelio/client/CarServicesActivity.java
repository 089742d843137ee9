/*
 * Shows the car services held in the shared app state as a checkable list, skipping those with a
 * zero count. Tapping the title view writes the checked ids back and closes the screen. While the
 * state has no services, onStart shows progress and hides the save view, and each status change
 * posts a request for the town and group from the intent. A successful response only triggers a
 * reload from the state; the response's own fields are not read here.
 */
package com.syrelio.client;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.CarService;
import org.greenrobot.eventbus.Subscribe;
import app.list.CheckableItem;
import app.ui.binding.RecyclerCardBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class CarServicesActivity extends BookingActivity {

    private RecyclerCardBinding viewBinding;
    private FastItemAdapter<CheckableItem> adapter;

    private ArrayList<CarService> services;
    /**
     * Ids checked at the last save; loadServices reads them from the app state to mark items.
     */
    private ArrayList<Integer> selectedIds;
    /**
     * Both are 0 when the intent lacks them.
     */
    private int townId, groupId;
    /**
     * Limits the entrance animation to the first filled load of this instance.
     */
    private boolean animationPlayed;

    private Runnable refreshTask;

    /**
     * Rebuilds the list from scratch on each call, so a reload after a response drops unsaved
     * toggles and restores the saved checks. The title view is shown even when services are null,
     * which is why onStart hides it again in that case.
     */
    private void loadServices() {
        services = appState.getCarServices();
        selectedIds = appState.getSelectedIds();
        if (services != null) {
            adapter.clear();
            for (CarService service : services) {
                boolean selected = (selectedIds != null
                        && selectedIds.contains(service.id));
                // Services without cars are not listed
                if (service.count > 0) {
                    adapter.add(new CheckableItem(
                        service.id, service.name, service.count, selected));
                }
            }
            adapter.notifyAdapterDataSetChanged();
            if (!animationPlayed) {
                animationPlayed = true;
                viewBinding.listView.scheduleLayoutAnimation();
            }
        }
        viewBinding.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Only listed items are scanned, so a saved id whose service now has a zero count drops out of
     * the new list. Saving with nothing checked stores an empty list, not null.
     */
    public void saveSelection() {
        selectedIds = new ArrayList<>();
        for (CheckableItem item : adapter.getAdapterItems()) {
            if (item.checked) selectedIds.add(item.id);
        }
        appState.setSelectedIds(selectedIds);
        finish();
    }

    public void toggleService(CheckableItem item) {
        item.checked = !item.checked;
        adapter.notifyAdapterDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshTask = new Runnable() {
            @Override
            public void run() {
                ApiMessages.CarsServiceRequest request =
                    new ApiMessages.CarsServiceRequest();
                request.townId = townId;
                request.groupId = groupId;
                eventBus.post(request);
            }
        };
        adapter = new FastItemAdapter<>();
        adapter.withOnClickListener(new OnClickListener<CheckableItem>() {
            @Override
            public boolean onClick(View view, IAdapter<CheckableItem> adapterItem,
                                   CheckableItem item, int position) {
                toggleService(item);
                return true;
            }
        });
        Intent intent = getIntent();
        townId = intent.getIntExtra("townId", 0);
        groupId = intent.getIntExtra("groupId", 0);
        viewBinding = RecyclerCardBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setProgressLayout(viewBinding.contentBinding.progressLayout);
        viewBinding.listView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.listView.setAdapter(adapter);
        viewBinding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { saveSelection(); }
        });
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceResponse response) {
        hideProgress();
        if (response.result == 0) {
            showErrorDialog();
        } else {
            loadServices();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isSessionEmpty()) {
            navigateToAddressFrom();
        } else {
            loadServices();
            // loadServices has just read the state, so null here means nothing is loaded yet.
            if (services == null) {
                showProgress();
                viewBinding.titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onStatusChanged() {
        // Requests only while nothing is loaded; once services exist, status changes post nothing.
        if (services == null) {
            handler.postDelayed(refreshTask, 200L);
        }
    }

}
