/*
 * Lists destination choices for the pickup town, led by a row with id 0 for no destination, and
 * lets the user pick one of them. The list loads on a status change when none is cached. The title
 * saves the choice into appState and submits the order 200 ms later. A successful order response
 * opens CurrentActivity on the new order id with the stack cleared to it; any failure shows a
 * dialog.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.Address;
import app.data.CarService;
import app.list.DestinationRow;
import app.ui.binding.RecyclerListBinding;

import com.mikepenz.fastadapter.IAdapter;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import com.mikepenz.fastadapter.listeners.OnClickListener;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class DestinationsActivity extends BookingActivity {
    private RecyclerListBinding binding;
    private ArrayList<CarService> destinations;
    private FastItemAdapter<DestinationRow> adapter;
    /**
     * Id of the chosen row: 0 means no destination, and a negative value hides the save title.
     */
    private int selectedId;
    /**
     * Makes the entry animation run only on the first fill.
     */
    private boolean listAnimated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new FastItemAdapter<>();
        adapter.withOnClickListener(new OnClickListener<DestinationRow>() {
            @Override
            public boolean onClick(View view, IAdapter<DestinationRow> adapter, DestinationRow item, int position) {
                onDestinationSelected(item);
                return true;
            }
        });

        binding = RecyclerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setProgressLayout(binding.progress.progressLayout);

        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);

        binding.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSelection();
            }
        });
    }

    @Subscribe
    public void onEvent(ApiMessages.DestinationsResponse response) {
        hideProgress();

        // A result of 0 shows the error dialog and leaves the list as it was.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }
        updateList();
    }

    private void updateList() {
        selectedId = appState.getDestinationId();
        destinations = appState.getDestinations();

        // When no list is cached the rows stay untouched, but the title visibility below is still
        // updated.
        if (destinations != null) {
            adapter.clear();

            // This extra row with id 0 stands for no destination and is checked when selectedId is
            // 0.
            adapter.add(new DestinationRow(0, getString(R.string.index_destinations_no_destination), selectedId == 0));

            for (CarService destination : destinations) {
                adapter.add(new DestinationRow(destination.id, destination.name, selectedId == destination.id));
            }
            adapter.notifyDataSetChanged();

            if (!listAnimated) {
                listAnimated = true;
                binding.list.scheduleLayoutAnimation();
            }
        }

        binding.title.setVisibility(selectedId < 0 ? View.GONE : View.VISIBLE);
    }

    public void onDestinationSelected(DestinationRow item) {
        selectedId = item.id;

        for (DestinationRow row : adapter.getAdapterItems()) {
            // Rows are compared by reference, so only the tapped row ends up selected.
            row.selected = row == item;
        }
        adapter.notifyDataSetChanged();

        binding.title.setVisibility(View.VISIBLE);
    }

    public void saveSelection() {
        appState.setDestinationId(selectedId);
        showProgress();
        // The submit waits 200 ms, and onStop cancels it if the screen stops first.
        handler.postDelayed(saveRunnable, 200);
    }

    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            appState.submitOrder();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Without a session the user is sent back to the pickup address screen.
        if (isSessionEmpty()) {
            navigateToAddressFrom();
            return;
        }
        updateList();
        // With nothing cached, progress shows and the save title stays hidden until the list
        // arrives.
        if (destinations == null) {
            showProgress();
            binding.title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        handler.removeCallbacks(loadRunnable);
        handler.removeCallbacks(saveRunnable);
    }

    @Override
    public void onStatusChanged() {
        if (destinations == null) {
            handler.postDelayed(loadRunnable, 200);
        }
    }

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            Address address = appState.getAddressFrom();
            // With no pickup address no request is sent, and the progress stays shown.
            if (address != null) {
                ApiMessages.DestinationsRequest request = new ApiMessages.DestinationsRequest();
                request.townId = address.townId;
                eventBus.post(request);
            }
        }
    };

    @Subscribe
    public void onEvent(ApiMessages.OrderResponse response) {
        hideProgress();

        // Result 3 and every other result except 1 each show a dialog and keep the user on this
        // screen.
        if (response.result == 3) {
            new MaterialDialog.Builder(this).title(R.string.ValidTitle)
                    .content(R.string.errAccountDeactivated)
                    .positiveText(R.string.Close).show();
            return;
        } else if (response.result != 1) {
            new MaterialDialog.Builder(this).title(R.string.ValidTitle)
                    .content(R.string.errOrderGeneric)
                    .positiveText(R.string.Close).show();
            return;
        }

        Intent intent = new Intent(this, CurrentActivity.class);
        // A null id becomes 0, and with that CurrentActivity finishes on back instead of going to
        // the pickup screen.
        intent.putExtra("orderId", response.id != null ? response.id : 0L);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
