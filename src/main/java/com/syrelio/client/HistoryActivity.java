/*
 * Shows past trips as a list fetched once the connection is up, and lets the user remove them.
 * Swiping a row left once marks it, and tapping a marked row undoes the mark. Swiping a marked row
 * again deletes it at once, and marked rows left over are deleted when the user leaves through
 * back or the subtitle. Tapping an unmarked row opens its details, and a delete there reports back
 * the row position to drop. When no town is known, a single location fix is sent to the server;
 * the town it reports is saved and copied into every row.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.AddressListener;
import app.data.LocationTracker;
import app.list.DateHeaderItem;
import app.ui.binding.RecyclerHeaderBinding;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;

public class HistoryActivity extends BookingActivity implements AddressListener, SimpleSwipeCallback.ItemSwipeCallback
{
  /**
   * Posts the history request; scheduled 200 ms after connecting and cancelled in onStop.
   */
  private Runnable refreshRunnable;

  private FastItemAdapter<DateHeaderItem> adapter;

  /**
   * Current town id, 0 until app state or a location response supplies one.
   */
  private int townId;

  private boolean dataLoaded;

  private boolean animationPlayed;

  private LocationTracker locationHelper;

  private RecyclerHeaderBinding binding;

  /**
   * Rows marked by a single swipe (mode 1) are deleted on leaving. Mode 2 rows were already sent
   * and removed in itemSwiped.
   */
  private void deleteMarkedItems()
  {
    for (DateHeaderItem item : adapter.getAdapterItems())
    {
      if (item.mode != 0)
      {
        // Each remaining marked row gets its own delete request keyed by its timestamp, and finish
        // follows without waiting for replies.
        ApiMessages.DetailsRequest request = new ApiMessages.DetailsRequest();

        request.delete = item.timestamp;

        eventBus.post(request);
      }
    }
  }


  @Override
  public void itemSwiped(int position, int direction)
  {
    final DateHeaderItem item = adapter.getItem(position);
    // A position with no item is ignored.
    if (item == null)
      return;

    // First swipe marks the item, a second swipe deletes it
    if (item.mode == 0)
    {
      item.mode = 1;
      // Tapping a marked row runs this action to restore it; the position is looked up again
      // because rows may have been removed since the swipe.
      item.clickAction = new Runnable()
      {
        @Override
        public void run()
        {
          item.mode = 0;
          item.clickAction = null;

          int position = adapter.getPosition(item);
          // -1 means the row is no longer in the adapter.
          if (position != -1)
            adapter.notifyAdapterItemChanged(position);
        }
      };

      adapter.notifyAdapterItemChanged(position);
    }
    else
    {
      // The row leaves marking mode before it is removed, and its delete is sent right away.
      item.mode = 2;
      item.clickAction = null;

      item.refresh();

      ApiMessages.DetailsRequest request = new ApiMessages.DetailsRequest();

      request.delete = item.timestamp;

      eventBus.post(request);

      adapter.remove(position);
    }
  }


  @Override
  public void onSettingsResult(boolean available)
  {
  }


  @Override
  public void onLocationResult(Location location, boolean isInitial)
  {
    ApiMessages.LocationRequest2 request = new ApiMessages.LocationRequest2();

    // Degrees are scaled to integer millionths: a latitude of 55.75 becomes 55750000.
    request.lat = (int)(1e6 * location.getLatitude());
    request.lon = (int)(1e6 * location.getLongitude());

    request.type = 3;

    eventBus.post(request);
  }


  public void exitAndDelete()
  {
    deleteMarkedItems();

    finish();
  }


  public void openDetails(DateHeaderItem item, int position)
  {
    // Marked rows do not open; their tap goes to clickAction instead.
    if (item == null || item.mode != 0)
      return;

    Intent intent = new Intent(this, HistoryDetailsActivity.class);

    // The position travels to the details screen and comes back in its result so this list can
    // drop that row.
    intent.putExtra("date", item.timestamp);
    intent.putExtra("position", position);

    startActivityForResult(intent, 1001);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1001 && resultCode == RESULT_OK && data != null)
    {
      int position = data.getIntExtra("position", 0);

      // The returned position is checked against the current size, since the list may have shrunk
      // meanwhile.
      if (position >= 0 && position < adapter.getItemCount())
      {
        adapter.remove(position);
        adapter.notifyAdapterDataSetChanged();
      }
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    dataLoaded = false;
    townId = appState.getTownId();

    refreshRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        ApiMessages.HistoryRequest request = new ApiMessages.HistoryRequest();

        eventBus.post(request);
      }
    };

    adapter = new FastItemAdapter<>();

    adapter.withOnClickListener(new OnClickListener<DateHeaderItem>()
    {
      @Override
      public boolean onClick(View v, IAdapter<DateHeaderItem> adapterItem, DateHeaderItem item, int position)
      {
        openDetails(item, position);

        return true;
      }
    });

    locationHelper = new LocationTracker(this, this);

    binding = RecyclerHeaderBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    setProgressLayout(binding.progress.progressLayout);

    LinearLayoutManager manager = new LinearLayoutManager(this);

    binding.list.setLayoutManager(manager);

    binding.list.setAdapter(adapter);

    // Only left swipes are enabled; the right swipe gets no leave-behind drawable and no
    // background.
    SimpleSwipeCallback listener = new SimpleSwipeCallback(this, null, ItemTouchHelper.LEFT, 0).withLeaveBehindSwipeRight(null).withBackgroundSwipeRight(0);

    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(listener);

    itemTouchHelper.attachToRecyclerView(binding.list);

    binding.subtitle.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        exitAndDelete();
      }
    });

    // Back behaves like the subtitle button, deleting marked rows before closing.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true)
    {
      @Override
      public void handleOnBackPressed()
      {
        deleteMarkedItems();

        finish();
      }
    });
  }


  @Subscribe
  public void onEvent(ApiMessages.HistoryResponse response)
  {
    hideProgress();

    if (response.result == 0)
    {
      showErrorDialog();

      return;
    }

    if (response.items != null)
    {
      // A null item list keeps the rows already shown.
      adapter.clear();

      for (ApiMessages.HistoryResponse.HistoryItem item : response.items)
      {
        if (item != null)
          adapter.add(new DateHeaderItem(item.date, item.address, item.town, item.townId, townId));
      }

      adapter.notifyAdapterDataSetChanged();

      if (!animationPlayed)
      {
        animationPlayed = true;

        binding.list.scheduleLayoutAnimation();
      }
    }

    // With no rows the list is hidden and the title is shown instead.
    binding.list.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

    binding.title.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

    dataLoaded = true;
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only request code 2003 resumes the location tracker.
    if (requestCode == 2003)
      locationHelper.onResume();
  }


  @Subscribe
  public void onEvent(ApiMessages.LocationResponse response)
  {
    // Only a successful response carrying a town changes anything; the town is saved to app state
    // and copied into every row.
    if (response.result > 0 && response.townId != null)
    {
      townId = response.townId;

      appState.setTownId(townId);

      for (DateHeaderItem item : adapter.getAdapterItems())
        item.currentTownId = townId;

      adapter.notifyAdapterDataSetChanged();
    }
  }


  @Override
  public void onStart()
  {
    super.onStart();

    locationHelper.onStart();

    // Progress shows on each start until the first history response arrives.
    if (!dataLoaded)
      showProgress();
  }


  @Override
  public void onStop()
  {
    super.onStop();

    hideProgress();

    locationHelper.onStop();

    handler.removeCallbacks(refreshRunnable);
  }


  @Override
  public void onConnected()
  {
    // A location fix is requested only while no town is known.
    if (townId == 0)
      locationHelper.requestSingleUpdate();

    if (!dataLoaded)
      handler.postDelayed(refreshRunnable, 200);
  }
}
