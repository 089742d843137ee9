/*
 * Lists advanced car services from the app state as checkable rows, and tapping the title view
 * saves the checked ids and closes the screen. The mode extra picks where the selection is read
 * from and written to. Mode 0 uses the search selection stored in the app state and needs a
 * non-empty session; mode 1 edits the services list inside the stored vehicle info. Until services
 * are present, progress is shown, and each status change posts a request with no fields after 200
 * ms; a successful response triggers a reload from the state.
 */
package com.syrelio.client;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.CarService;
import app.data.VehicleInfo;
import org.greenrobot.eventbus.Subscribe;
import app.list.SubtitleItem;
import app.ui.binding.RecyclerPanelBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class CarServicesAdvActivity extends BookingActivity {

    private RecyclerPanelBinding viewBinding;
    private FastItemAdapter<SubtitleItem> adapter;

    private ArrayList<CarService> services;
    private ArrayList<Integer> selectedIds;
    private boolean animationPlayed;

    private VehicleInfo vehicleInfo;
    // 0: selection for the search, 1: options of the vehicle settings
    private int mode;

    private Runnable refreshTask;

    /**
     * Rebuilds every row from the state on each call, discarding unsaved toggles.
     */
    private void loadServices() {
        vehicleInfo = appState.getVehicleInfo();
        services = appState.getCarServicesAdv();
        // A mode other than 0 or 1, or mode 1 without vehicle info, leaves selectedIds as it was.
        // On the first load that is null, so every row starts unchecked.
        if (mode == 0) {
            selectedIds = appState.getAdvSelectedIds();
        } else if (mode == 1
                   && vehicleInfo != null) {
            selectedIds = vehicleInfo.services;
        }
        if (services != null) {
            adapter.clear();
            for (CarService service : services) {
                boolean selected = (selectedIds != null
                        && selectedIds.contains(service.id));
                // Unlike CarServicesActivity, services with a zero count are listed too.
                adapter.add(new SubtitleItem(
                    service.id, service.name, null, service.count, selected));
            }
            adapter.notifyAdapterDataSetChanged();
            if (!animationPlayed) {
                animationPlayed = true;
                viewBinding.listView.scheduleLayoutAnimation();
            }
        }
        // Shown even with no services; onStart hides it again in that case.
        viewBinding.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh list of checked ids, so saving with nothing checked stores an empty list
     * rather than null.
     */
    public void saveSelection() {
        selectedIds = new ArrayList<>();
        for (SubtitleItem item : adapter.getAdapterItems()) {
            // The id is narrowed to int to fit the Integer list.
            if (item.checked) selectedIds.add((int) item.id);
        }
        if (mode == 0) {
            appState.setAdvSelectedIds(selectedIds);
        } else if (mode == 1
                   && vehicleInfo != null) {
            // Every field is copied unchanged and only the services are replaced. In mode 1 without
            // vehicle info nothing is stored, but the screen still closes.
            vehicleInfo = new VehicleInfo(
                vehicleInfo.name, vehicleInfo.phone, vehicleInfo.cash,
                vehicleInfo.cashAdv, vehicleInfo.gifts, vehicleInfo.free,
                vehicleInfo.orders, vehicleInfo.sms, vehicleInfo.promo, selectedIds);
            appState.setVehicleInfo(vehicleInfo);
        }
        finish();
    }

    public void toggleService(SubtitleItem item) {
        item.checked = !item.checked;
        adapter.notifyAdapterDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshTask = new Runnable() {
            @Override
            public void run() {
                ApiMessages.CarsServiceAdvRequest request =
                    new ApiMessages.CarsServiceAdvRequest();
                // The request carries no fields, unlike the town and group sent by
                // CarServicesActivity.
                eventBus.post(request);
            }
        };
        adapter = new FastItemAdapter<>();
        adapter.withOnClickListener(new OnClickListener<SubtitleItem>() {
            @Override
            public boolean onClick(View view, IAdapter<SubtitleItem> adapterItem,
                                   SubtitleItem item, int position) {
                toggleService(item);
                return true;
            }
        });
        Intent intent = getIntent();
        // A missing extra means mode 0, the search selection.
        mode = intent.getIntExtra("mode", 0);
        viewBinding = RecyclerPanelBinding.inflate(getLayoutInflater());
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
    public void onEvent(ApiMessages.CarsServiceAdvResponse response) {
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
        // Only mode 0 requires a non-empty session; mode 1 loads whatever the state holds.
        if (mode == 0 && isSessionEmpty()) {
            navigateToAddressFrom();
        } else {
            loadServices();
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
        // Once services are loaded, status changes post nothing.
        if (services == null) {
            handler.postDelayed(refreshTask, 200L);
        }
    }

}
