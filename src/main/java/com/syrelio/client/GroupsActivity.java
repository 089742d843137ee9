/*
 * Lets the user pick one group for the current booking from the groups cached in app state. When
 * the connection comes up and no data has arrived yet, it requests groups for the destination's
 * coordinates, and the response refills the list from app state. Tapping a row checks that row
 * alone, and the title acts as the confirm button. Confirm stores the choice and, when both pickup
 * and destination are known, requests a route. The route's price range is saved as VersionInfo
 * before the screen closes.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.Address;
import app.data.OrderItem;
import app.data.VersionInfo;
import app.list.CheckableItem;
import app.ui.binding.RecyclerPanelBinding2;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class GroupsActivity extends BookingActivity
{
  /**
   * Each is posted 200 ms after its trigger and cancelled in onStop.
   */
  private Runnable groupsRunnable, routeRunnable;

  private FastItemAdapter<CheckableItem> adapter;

  /**
   * Group id the user has checked; written to app state only on confirm.
   */
  private int selectedId;

  /**
   * Set by the groups response even when it reports an error, so onConnected stops asking and
   * onStart stops showing progress.
   */
  private boolean dataLoaded;

  private boolean animationPlayed;

  private RecyclerPanelBinding2 binding;

  private void loadGroups()
  {
    // The stored group id decides which row starts checked, so reopening the screen keeps the
    // earlier pick.
    selectedId = appState.getGroupId();

    ArrayList<OrderItem> groups = appState.getGroups();
    // With no cached groups the list keeps its current rows.
    if (groups != null)
    {
      adapter.clear();

      for (OrderItem item : groups)
      {
        // Groups with active 0 or less are left out.
        if (item.active > 0)
          adapter.add(new CheckableItem(item.id, item.name, item.count, selectedId == item.id));
      }

      adapter.notifyAdapterDataSetChanged();

      // The entry animation runs only on the first fill, not on each refresh.
      if (!animationPlayed)
      {
        binding.list.scheduleLayoutAnimation();

        animationPlayed = true;
      }
    }

    // Made visible here because onStart hides the title while the first load is pending.
    binding.title.setVisibility(View.VISIBLE);
  }


  public void onConfirmClick()
  {
    appState.setGroupId(selectedId);

    // A route needs both ends; with either missing, the choice is saved and the screen closes.
    if (appState.getDestination() != null && appState.getAddressFrom() != null)
    {
      showProgress();

      handler.postDelayed(routeRunnable, 200);
    }
    else
    {
      finish();
    }
  }


  public void onGroupSelected(CheckableItem group)
  {
    for (CheckableItem item : adapter.getAdapterItems())
      item.checked = (group == item);

    adapter.notifyAdapterDataSetChanged();

    selectedId = group.id;
  }


  @Subscribe
  public void onEvent(ApiMessages.RouteResponse response)
  {
    hideProgress();

    VersionInfo info = null;

    // On failure null is stored, which replaces any earlier price info; the screen closes in both
    // cases.
    if (response.result > 0)
      info = new VersionInfo(response.priceDefault, response.priceMin, response.priceMax, response.geometry);

    appState.setVersionInfo(info);

    finish();
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    dataLoaded = false;

    groupsRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        Address destination = appState.getDestination();
        // Without a destination no request is sent.
        if (destination == null)
          return;

        ApiMessages.GroupsRequest request = new ApiMessages.GroupsRequest();

        request.lat = destination.lat;
        request.lon = destination.lon;

        eventBus.post(request);
      }
    };

    routeRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        // Only posted from onConfirmClick after both addresses were checked to be non-null.
        Address destination = appState.getDestination(), origin = appState.getAddressFrom();

        ApiMessages.RouteRequest.RoutePoint originPoint = new ApiMessages.RouteRequest.RoutePoint();

        originPoint.lat = origin.lat;
        originPoint.lon = origin.lon;

        ApiMessages.RouteRequest.RoutePoint destinationPoint = new ApiMessages.RouteRequest.RoutePoint();

        destinationPoint.lat = destination.lat;
        destinationPoint.lon = destination.lon;

        ApiMessages.RouteRequest request = new ApiMessages.RouteRequest();

        // Reads the group id that onConfirmClick has just stored.
        request.groupId = appState.getGroupId();
        // Origin first, then destination.
        request.items = new ApiMessages.RouteRequest.RoutePoint[]{originPoint, destinationPoint};

        eventBus.post(request);
      }
    };

    adapter = new FastItemAdapter<>();

    adapter.withOnClickListener(new OnClickListener<CheckableItem>()
    {
      @Override
      public boolean onClick(View v, IAdapter<CheckableItem> adapterItem, CheckableItem item, int position)
      {
        onGroupSelected(item);

        return true;
      }
    });

    binding = RecyclerPanelBinding2.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    setProgressLayout(binding.progress.progressLayout);

    binding.list.setLayoutManager(new LinearLayoutManager(this));

    binding.list.setAdapter(adapter);

    binding.title.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        onConfirmClick();
      }
    });
  }


  @Subscribe
  public void onEvent(ApiMessages.GroupsResponse response)
  {
    hideProgress();

    if (response.result == 0)
      showErrorDialog();
    else
      loadGroups();

    dataLoaded = true;
  }


  @Override
  public void onStart()
  {
    super.onStart();

    if (isSessionEmpty())
    {
      navigateToAddressFrom();
    }
    else
    {
      // Shows cached groups at once; until the first response, progress covers them and the title
      // is hidden after loadGroups has made it visible.
      loadGroups();

      if (!dataLoaded)
      {
        showProgress();

        binding.title.setVisibility(View.GONE);
      }
    }
  }


  @Override
  public void onStop()
  {
    super.onStop();

    hideProgress();

    handler.removeCallbacks(groupsRunnable);

    handler.removeCallbacks(routeRunnable);
  }


  @Override
  public void onConnected()
  {
    // Fetches only once per screen instance; reconnects after a response change nothing.
    if (!dataLoaded)
      handler.postDelayed(groupsRunnable, 200);
  }
}
