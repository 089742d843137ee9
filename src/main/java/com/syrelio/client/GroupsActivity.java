package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.Address;
import app.data.OrderItem;
import app.data.VersionInfo;
import app.list.CheckableItem;
import app.ui.binding.RecyclerPanelBinding2;

import V4.l_2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

/**
 * Lists the groups available at the destination. Confirming stores the choice and, when both route
 * ends are known, requests a route price before closing.
 */
public class GroupsActivity extends BookingActivity
{
  private Runnable selectRunnable, orderRunnable;

  private d3.a_2<CheckableItem> adapter;

  private int selectedId;

  private boolean dataLoaded;

  private boolean animationPlayed;

  private RecyclerPanelBinding2 binding;

  private void loadGroups()
  {
    // Selection restarts from the stored group on each load, so an unconfirmed choice is
    // discarded.
    selectedId = appState.getGroupId();

    ArrayList<OrderItem> groups = appState.getGroups();
    if (groups != null)
    {
      adapter.G0();

      for (OrderItem item : groups)
      {
        // Groups with available of 0 or less are not listed.
        if (item.available > 0)
          adapter.F0(new CheckableItem(item.id, item.name, item.description, selectedId == item.id));
      }

      adapter.h0();

      // The layout animation plays only on the first load in this activity instance.
      if (!animationPlayed)
      {
        binding.list.scheduleLayoutAnimation();

        animationPlayed = true;
      }
    }

    // The confirm title stays hidden from onStart until groups are loaded.
    binding.title.setVisibility(View.VISIBLE);
  }


  public void onConfirmClick()
  {
    appState.setGroupId(selectedId);

    // Without both route ends there is nothing to price, so the screen closes at once.
    if (appState.getDestination() != null && appState.getOrigin() != null)
    {
      showProgress();

      handler.postDelayed(orderRunnable, 200);
    }
    else
    {
      finish();
    }
  }


  public void onGroupSelected(CheckableItem group)
  {
    // Matching by identity leaves exactly one item checked.
    for (CheckableItem item : adapter.J0())
      item.checked = (group == item);

    adapter.h0();

    selectedId = group.id;
  }


  @l_2
  public void onEvent(ApiMessages.RouteResponse response)
  {
    hideProgress();

    VersionInfo info = null;

    // A result of 0 or less stores null, clearing any earlier price info. The screen closes either
    // way.
    if (response.result > 0)
      info = new VersionInfo(response.price, response.distance, response.duration, response.routeId);

    appState.setVersionInfo(info);

    finish();
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    dataLoaded = false;

    selectRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        Address destination = appState.getDestination();
        if (destination == null)
          return;

        ApiMessages.GroupsRequest request = new ApiMessages.GroupsRequest();

        request.latitude = destination.latitude;
        request.longitude = destination.longitude;

        eventBus.m(request);
      }
    };

    orderRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        Address destination = appState.getDestination(), origin = appState.getOrigin();

        ApiMessages.RouteRequest.RoutePoint originPoint = new ApiMessages.RouteRequest.RoutePoint();

        originPoint.latitude = origin.latitude;
        originPoint.longitude = origin.longitude;

        ApiMessages.RouteRequest.RoutePoint destinationPoint = new ApiMessages.RouteRequest.RoutePoint();

        destinationPoint.latitude = destination.latitude;
        destinationPoint.longitude = destination.longitude;

        ApiMessages.RouteRequest request = new ApiMessages.RouteRequest();

        request.groupId = appState.getGroupId();
        request.points = new ApiMessages.RouteRequest.RoutePoint[]{destinationPoint, originPoint};

        eventBus.m(request);
      }
    };

    adapter = new d3.a_2<>();

    adapter.z0(new g3.g_2<CheckableItem>()
    {
      @Override
      public boolean a(View v, b3.c_2<CheckableItem> adapterItem, CheckableItem item, int position)
      {
        onGroupSelected(item);

        return true;
      }
    });

    binding = RecyclerPanelBinding2.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    setupToolbar(binding.progress.toolbar);

    LinearLayoutManager manager = new LinearLayoutManager(this);

    binding.list.setLayoutManager(manager);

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


  @l_2
  public void onEvent(ApiMessages.GroupsResponse response)
  {
    hideProgress();

    if (response.result == 0)
      showError();
    else
      loadGroups();

    // This is set even on error, so onConnected will not repeat the request.
    dataLoaded = true;
  }


  @Override
  public void onStart()
  {
    super.onStart();

    if (needsRestart())
    {
      restart();
    }
    else
    {
      // Groups already held in appState are shown before any response arrives.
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

    handler.removeCallbacks(selectRunnable);

    handler.removeCallbacks(orderRunnable);
  }


  @Override
  public void onConnected()
  {
    if (!dataLoaded)
      handler.postDelayed(selectRunnable, 200);
  }
}
