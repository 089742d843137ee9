package com.syrelio.client;

import app.booking.BookingActivity;
import app.data.CarService;
import app.list.CheckableItem;
import app.ui.binding.RecyclerScreenBinding;
import app.api.messages.ApiMessages;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class CarTypeActivity extends BookingActivity {
	private int townId;
	private int groupId;
	private int mode;
	private RecyclerScreenBinding binding;
	private FastItemAdapter<CheckableItem> adapter;
	private Runnable requestTask;
	private boolean listAnimated;
	private int selectedType;
	private ArrayList<CarService> carTypes;

	/**
	 * Rebuilds the list from cached app state. While car types are not loaded the list is left
	 * untouched, but the confirm title is still shown.
	 */
	private void populateCarTypes() {
		// Lookup selected type and car types
		selectedType = appState.getSelectedCarTypeId();
		carTypes = appState.getCarTypes();

		// If car types loaded
		if (carTypes != null) {
			// Clear items
			adapter.clear();

			// Add empty car type
			adapter.add(new CheckableItem(0, getString(R.string.nearest_car), 1, (selectedType == 0)));

			// For every car model
			for (final CarService carService : carTypes) {
				// If has counter
				if (carService.count > 0)
					adapter.add(new CheckableItem(carService.id, carService.name, carService.count, (selectedType == carService.id)));
			}

			// Refresh data
			adapter.notifyAdapterDataSetChanged();

			// If list not animated
			if (!listAnimated) {
				listAnimated = true;
				binding.listView.scheduleLayoutAnimation();
			}
		}

		// Show form
		binding.titleView.setVisibility(View.VISIBLE);
	}

	public void confirmCarType() {
		// Remember selection
		appState.setSelectedCarTypeId(selectedType);

		// If need return back
		if (mode == 1)
			finish();
		else
		{
			// Go to address page
			final Intent intent = new Intent(CarTypeActivity.this, AddressToActivity.class);
			startActivity(intent);
		}
	}

	public void selectCarType(final CheckableItem carType) {
		// Select car type
		for (final CheckableItem item : adapter.getAdapterItems())
			item.checked = (carType == item);

		// Refresh data
		adapter.notifyAdapterDataSetChanged();

		// Store selection
		selectedType = carType.id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cache stuff
		requestTask = new Runnable() {
			// Query car types
			@Override
			public void run() {
				final ApiMessages.CarsTypeRequest request = new ApiMessages.CarsTypeRequest();
				request.townId = townId;
				request.groupId = groupId;
				eventBus.post(request);
			}
		};

		// Create adapter
		adapter = new FastItemAdapter<>();
		adapter.withOnClickListener(new OnClickListener<CheckableItem>() {
			// If clicked
			@Override
			public boolean onClick(final View v, final IAdapter<CheckableItem> adapterItem, final CheckableItem item, final int position) {
				// Select car type
				selectCarType(item);
				return true;
			}
		});

		// Read arguments
		final Intent intent = getIntent();
		townId = intent.getIntExtra("townId", 0);
		groupId = intent.getIntExtra("groupId", 0);
		mode = intent.getIntExtra("mode", 0);

		// Create layout
		binding = RecyclerScreenBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setProgressLayout(binding.contentBinding.progressLayout);

		// Assign as layout manager
		binding.listView.setLayoutManager(new LinearLayoutManager(this));
		binding.listView.setAdapter(adapter);

		// Watch for submits
		binding.titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				confirmCarType();
			}
		});
	}

	@Subscribe
	public void onEvent(final ApiMessages.CarsTypeResponse response) {
		// Hide waiting
		hideProgress();

		// If failed
		if (response.result == 0)
			showErrorDialog();
		else
			populateCarTypes();
	}

	@Override
	public void onStart() {
		super.onStart();

		// If session empty
		if (isSessionEmpty())
			navigateToAddressFrom();
		else {
			// Populate car types
			populateCarTypes();

			// If car types missing
			if (carTypes == null) {
				// Show waiting and hide form
				showProgress();
				binding.titleView.setVisibility(View.GONE);

			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();

		// Hide waiting
		hideProgress();
		handler.removeCallbacks(requestTask);
	}

	@Override
	public void onStatusChanged() {
		// Requests only while types are missing; onStop cancels the 200 ms delayed request.
		if (carTypes == null)
			handler.postDelayed(requestTask, 200);
	}

}
