/*
 * Manages the user's saved addresses: it loads them through the event bus, shows them in a list,
 * and sends requests to reorder and delete them. Deleting takes two left swipes. The first marks a
 * row and gives it an undo action, and the second removes it at once. Rows still marked when the
 * screen is left by back or by the subtitle are deleted then. Tapping an unmarked row opens the
 * editor, and an edit that returns OK reloads the list.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.LocationTracker;
import app.data.AddressListener;
import app.list.FavoriteRow;
import app.ui.binding.RecyclerWithProgressBinding;

import com.mikepenz.fastadapter.IAdapter;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import com.mikepenz.fastadapter.listeners.OnClickListener;

import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;

import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;

import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

public class FavoritesActivity extends BookingActivity implements AddressListener, ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {
    private RecyclerWithProgressBinding binding;
    private LocationTracker locationTracker;
    private FastItemAdapter<FavoriteRow> favorites;
    /**
     * True after the first successful list response. Until then onStart shows progress and each
     * status change schedules a load.
     */
    private boolean loaded;
    /**
     * Makes the entry animation run only on the first fill.
     */
    private boolean listAnimated;
    /**
     * The current town id. 0 triggers a location lookup, and each row gets a copy of it.
     */
    private int townId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaded = false;
        townId = appState.getTownId();

        favorites = new FastItemAdapter<>();
        favorites.withOnClickListener(new OnClickListener<FavoriteRow>() {
            @Override
            public boolean onClick(View view, IAdapter<FavoriteRow> adapter, FavoriteRow item, int position) {
                openEditor(item);
                return true;
            }
        });
        this.locationTracker = new LocationTracker(this, this);

        binding = RecyclerWithProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setProgressLayout(binding.progress.progressLayout);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        binding.list.setLayoutManager(layout);
        binding.list.setAdapter(favorites);

        // The activity serves as both the drag and the swipe callback, and swipes are set up for
        // the left direction.
        SimpleSwipeDragCallback callback = new SimpleSwipeDragCallback(this, this, null, ItemTouchHelper.LEFT, 0)
                .withLeaveBehindSwipeLeft(null).withBackgroundSwipeLeft(0);
        new ItemTouchHelper(callback).attachToRecyclerView(binding.list);

        binding.subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithDelete();
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                deleteMarked();
                finish();
            }
        });
    }

    // First swipe marks the row (state 1), second swipe deletes it (state 2)
    @Override
    public void itemSwiped(int position, int direction) {
        FavoriteRow favorite = favorites.getItem(position);
        // If there is no item at the position, the swipe is ignored.
        if (favorite == null) return;

        if (favorite.swipeState == 0) {
            favorite.swipeState = 1;
            // The undo action looks the row up again because its position may have changed; if the
            // row is gone, nothing is redrawn.
            favorite.undoAction = new Runnable() {
                @Override
                public void run() {
                    favorite.swipeState = 0;
                    favorite.undoAction = null;
                    int pos = favorites.getAdapterPosition(favorite);
                    if (pos != -1) {
                        favorites.notifyItemChanged(pos);
                    }
                }
            };
            favorites.notifyItemChanged(position);
        } else {
            favorite.swipeState = 2;
            favorite.undoAction = null;
            favorite.confirmRemoval();

            ApiMessages.FavoritesRequest api = new ApiMessages.FavoritesRequest();
            api.delete = favorite.id;
            eventBus.post(api);

            favorites.remove(position);
        }
    }

    @Override
    public boolean itemTouchOnMove(int from, int to) {
        // Rows move in the adapter while they are dragged; the server only hears about the final
        // drop.
        DragDropUtil.onMove(favorites.getItemAdapter(), from, to);
        return true;
    }

    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {
        // Only the moved row's id and final index are sent. Dragging the row at index 0 to index 3
        // sends its id with position 3.
        FavoriteRow favorite = favorites.getItem(newPosition);
        if (favorite == null) return;

        ApiMessages.FavoritesRequest api = new ApiMessages.FavoritesRequest();
        api.id = favorite.id;
        api.position = newPosition;
        eventBus.post(api);
    }

    public void openEditor(FavoriteRow favorite) {
        // Marked rows cannot be opened.
        if (favorite == null || favorite.swipeState != 0) return;

        Intent intent = new Intent(this, FavoritesEditActivity.class);
        intent.putExtra("id", favorite.id);
        intent.putExtra("name", favorite.name);
        intent.putExtra("address", favorite.address);
        intent.putExtra("town", favorite.town);
        intent.putExtra("townId", favorite.townId);
        intent.putExtra("lat", favorite.lat);
        intent.putExtra("lon", favorite.lon);
        // Request code 1001 is matched in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            // Only an OK result reloads, after 200 ms with progress shown; a cancelled edit keeps
            // the list as it is.
            if (resultCode == RESULT_OK) {
                showProgress();
                handler.postDelayed(loadRunnable, 200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2003) {
            locationTracker.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        locationTracker.onStart();
        if (!loaded) showProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
        locationTracker.onStop();
        // A pending load is dropped, and since loaded is still false the next status change
        // schedules it again.
        handler.removeCallbacks(loadRunnable);
    }

    @Override
    public void onStatusChanged() {
        // The location lookup runs whether or not any rows have loaded.
        if (townId == 0) {
            locationTracker.requestSingleUpdate();
        }

        if (!loaded) {
            handler.postDelayed(loadRunnable, 200);
        }
    }

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            ApiMessages.FavoritesRequest api = new ApiMessages.FavoritesRequest();
            eventBus.post(api);
        }
    };

    @Override
    public void onLocationResult(Location location, boolean isGps) {
        ApiMessages.LocationRequest2 request = new ApiMessages.LocationRequest2();
        // Degrees are scaled to millionths and truncated toward zero.
        request.lat = (int) (location.getLatitude() * 1000000);
        request.lon = (int) (location.getLongitude() * 1000000);
        request.type = 3;
        eventBus.post(request);
    }

    @Override
    public void onSettingsResult(boolean success) {

    }

    @Subscribe
    public void onEvent(ApiMessages.LocationResponse response) {
        if (response.result > 0) {
            if (response.townId != null) {
                townId = response.townId;
                appState.setTownId(townId);

                // Rows keep their own copy of the town id, so each one is updated and redrawn.
                for (FavoriteRow favorite : favorites.getAdapterItems()) {
                    favorite.currentTownId = townId;
                }
                favorites.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.FavoritesResponse response) {
        hideProgress();

        // A failed response returns before loaded is set, so a later status change tries the load
        // again.
        if (response.result == 0) {
            showErrorDialog();
            return;
        }
        // A null item list keeps the existing rows. Null entries are skipped, and each row gets
        // the current townId.
        if (response.items != null) {
            favorites.clear();
            for (ApiMessages.FavoritesResponse.FavoriteItem item : response.items) {
                if (item != null)
                    favorites.add(new FavoriteRow(item.id, item.name, item.address, item.town, item.townId,
                            item.lat, item.lon, townId));
            }

            favorites.notifyDataSetChanged();

            if (!listAnimated) {
                listAnimated = true;
                binding.list.scheduleLayoutAnimation();
            }
        }

        // With no rows the list is hidden and the title shows in its place.
        binding.list.setVisibility(favorites.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        binding.title.setVisibility(favorites.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        loaded = true;
    }

    private void deleteMarked() {
        for (FavoriteRow favorite : favorites.getAdapterItems()) {
            // Rows in state 2 were already removed from the adapter, so this sends deletes for the
            // rows still marked with state 1.
            if (favorite.swipeState != 0) {
                ApiMessages.FavoritesRequest api = new ApiMessages.FavoritesRequest();
                api.delete = favorite.id;
                eventBus.post(api);
            }
        }
    }

    public void closeWithDelete() {
        deleteMarked();
        finish();
    }
}
