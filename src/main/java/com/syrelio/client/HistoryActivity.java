package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.LocationConsumer;
import app.data.LocationTracker;
import app.list.DateHeaderItem;
import app.ui.binding.RecyclerHeaderBinding;

import V4.l_2;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * List of past trips. A swipe marks a row and a second swipe deletes it. Location updates keep the
 * current town used to label rows.
 */
public class HistoryActivity extends BookingActivity implements LocationConsumer, k3.b_2.a_2
{
  private Runnable refreshRunnable;

  private d3.a_2<DateHeaderItem> adapter;

  private int townId;

  private boolean dataLoaded;

  private boolean animationPlayed;

  private LocationTracker locationHelper;

  private RecyclerHeaderBinding binding;

  /**
   * Rows marked by a single swipe (mode 1) are deleted on leaving. Mode 2 rows were already sent
   * and removed in G.
   */
  private void deleteMarkedItems()
  {
    for (DateHeaderItem item : adapter.J0())
    {
      if (item.mode != 0)
      {
        ApiMessages.DetailsRequest request = new ApiMessages.DetailsRequest();

        request.deleteDate = item.timestamp;

        eventBus.m(request);
      }
    }
  }


  /**
   * Swipe callback. The first swipe sets mode 1 and a click action that undoes the mark. The
   * second sets mode 2, sends the delete and removes the row.
   */
  @Override
  public void G(int position, int direction)
  {
    final DateHeaderItem item = adapter.W(position);
    if (item == null)
      return;

    // First swipe marks the item, a second swipe deletes it
    if (item.mode == 0)
    {
      item.mode = 1;
      item.clickAction = new Runnable()
      {
        @Override
        public void run()
        {
          item.mode = 0;
          item.clickAction = null;

          // The position is looked up again because the list may have changed since the swipe.
          int position = adapter.a0(item);
          if (position != -1)
            adapter.i0(position);
        }
      };

      adapter.i0(position);
    }
    else
    {
      item.mode = 2;
      item.clickAction = null;

      item.refresh();

      ApiMessages.DetailsRequest request = new ApiMessages.DetailsRequest();

      request.deleteDate = item.timestamp;

      eventBus.m(request);

      adapter.L0(position);
    }
  }


  @Override
  public void onLocationAvailable(boolean available)
  {
  }


  @Override
  public void onLocationUpdate(Location location, boolean isInitial)
  {
    ApiMessages.LocationRequest request = new ApiMessages.LocationRequest();

    // Degrees are scaled to millionths and truncated, e.g. 55.751244 becomes 55751244.
    request.latitude = (int)(1e6 * location.getLatitude());
    request.longitude = (int)(1e6 * location.getLongitude());

    request.type = 3;

    eventBus.m(request);
  }


  public void exitAndDelete()
  {
    deleteMarkedItems();

    finish();
  }


  public void openDetails(DateHeaderItem item, int position)
  {
    // Marked rows do not open details.
    if (item == null || item.mode != 0)
      return;

    Intent intent = new Intent(this, HistoryDetailsActivity.class);

    intent.putExtra("date", item.timestamp);
    intent.putExtra("position", position);

    // Request code 1001 must match onActivityResult. Details returns the row position to drop
    // after a delete there.
    startActivityForResult(intent, 1001);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1001 && resultCode == RESULT_OK && data != null)
    {
      int position = data.getIntExtra("position", 0);

      // The returned index is checked against the current size, since the list may have been
      // reloaded meanwhile.
      if (position >= 0 && position < adapter.e())
      {
        adapter.L0(position);
        adapter.h0();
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

        eventBus.m(request);
      }
    };

    adapter = new d3.a_2<>();

    adapter.z0(new g3.g_2<DateHeaderItem>()
    {
      @Override
      public boolean a(View v, b3.c_2<DateHeaderItem> adapterItem, DateHeaderItem item, int position)
      {
        openDetails(item, position);

        return true;
      }
    });

    locationHelper = new LocationTracker(this, this);

    binding = RecyclerHeaderBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    setupToolbar(binding.progress.toolbar);

    LinearLayoutManager manager = new LinearLayoutManager(this);

    binding.list.setLayoutManager(manager);

    binding.list.setAdapter(adapter);

    k3.b_2 listener = new k3.b_2(this, null, 4, 0).I(null).F(0);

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

    // Back also deletes marked rows, as the subtitle button does.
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


  @l_2
  public void onEvent(ApiMessages.HistoryResponse response)
  {
    hideProgress();

    if (response.result == 0)
    {
      showError();

      return;
    }

    if (response.items != null)
    {
      adapter.G0();

      for (ApiMessages.HistoryResponse.HistoryItem item : response.items)
      {
        // Null entries are skipped. Each row gets the current townId so it can compare against its
        // own town.
        if (item != null)
          adapter.F0(new DateHeaderItem(item.date, item.address, item.town, item.townId, townId));
      }

      adapter.h0();

      if (!animationPlayed)
      {
        animationPlayed = true;

        binding.list.scheduleLayoutAnimation();
      }
    }

    // The list and the empty-state title are shown exclusively of each other.
    binding.list.setVisibility(adapter.e() > 0 ? View.VISIBLE : View.GONE);

    binding.title.setVisibility(adapter.e() > 0 ? View.GONE : View.VISIBLE);

    dataLoaded = true;
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == 2003)
      locationHelper.onPermissionsResult();
  }


  @l_2
  public void onEvent(ApiMessages.LocationResponse response)
  {
    // townId is nullable here. Only a positive result with a town updates the rows.
    if (response.result > 0 && response.townId != null)
    {
      townId = response.townId;

      appState.setTownId(townId);

      for (DateHeaderItem item : adapter.J0())
        item.current = townId;

      adapter.h0();
    }
  }


  @Override
  public void onStart()
  {
    super.onStart();

    locationHelper.start();

    if (!dataLoaded)
      showProgress();
  }


  @Override
  public void onStop()
  {
    super.onStop();

    hideProgress();

    locationHelper.stop();

    handler.removeCallbacks(refreshRunnable);
  }


  @Override
  public void onConnected()
  {
    // A townId of 0 means the town is unknown, so a location update is requested.
    if (townId == 0)
      locationHelper.requestUpdate();

    if (!dataLoaded)
      handler.postDelayed(refreshRunnable, 200);
  }
}
