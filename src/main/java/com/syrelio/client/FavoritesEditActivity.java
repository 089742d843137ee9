/*
 * Edits one saved favorite address whose id, name, address, town and coordinates arrive as intent
 * extras. The text field starts with the stored name, and each keystroke is compared against it.
 * The done button switches between confirm and cancel as that comparison flips. Confirm and the
 * delete dialog both show progress and post a FavoritesRequest 200 ms later through the handler.
 * The FavoritesResponse subscriber then closes the screen with RESULT_OK once a request was sent.
 * The order button instead starts a fresh order from this address.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.Address;
import app.ui.binding.FormBinding;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class FavoritesEditActivity extends BookingActivity
{
  /**
   * Both are posted with a 200 ms delay and removed in onStop, so leaving the screen inside that
   * window sends nothing.
   */
  private Runnable saveRunnable, deleteRunnable;

  private long favoriteId;

  private String originalName;

  private String address;

  private String town;

  private int townId;

  private int latitude;

  private int longitude;

  /**
   * Set only after a request is posted; onEvent finishes the screen only when it is true.
   */
  private boolean saveRequested;

  /**
   * Tracks whether the field text differs from originalName; updateView reads it to label the done
   * button.
   */
  private boolean nameChanged;

  private FormBinding binding;

  private void deleteFavorite()
  {
    ApiMessages.FavoritesRequest request = new ApiMessages.FavoritesRequest();

    // A delete request carries only the id to remove, while saveFavorite fills id and name.
    request.delete = favoriteId;

    eventBus.post(request);

    saveRequested = true;
  }


  private void saveFavorite()
  {
    ApiMessages.FavoritesRequest request = new ApiMessages.FavoritesRequest();

    request.id = favoriteId;

    // The name is trimmed here but onNameChanged compares the untrimmed text, so turning Home into
    // Home with a trailing space enables confirm yet sends Home again.
    request.name = binding.input.getText().toString().trim();

    eventBus.post(request);

    saveRequested = true;
  }


  private void updateView(boolean clearInput)
  {
    if (clearInput)
      binding.input.setText(originalName);

    final String city;
    // The town name is prefixed only when the favorite lies outside the current town; with townId
    // 3 and current town 3 the prompt shows the address alone.
    if (townId != appState.getTownId())
      city = town + ' ';
    else
      city = "";

    binding.titleView.setText(getString(R.string.favorites_address_prompt, city, address));
    binding.doneButton.setText(nameChanged ? R.string.confirm : R.string.cancel);
  }


  public void showDeleteDialog()
  {
    new MaterialDialog.Builder(this).title(R.string.favorites_delete_prompt).content(R.string.cancel_order_message).positiveText(R.string.ok).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback()
    {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which)
      {
        FavoritesEditActivity.this.showProgress();
        handler.postDelayed(deleteRunnable, 200);
      }
    }).show();
  }


  public void orderNow()
  {
    appState.clearOrder();

    Address addressEntity = new Address(address, town, townId, latitude, longitude, 1);

    appState.setAddressFrom(addressEntity);

    startActivity(new Intent(this, OrderActivity.class));
  }


  public void onDoneClick()
  {
    if (nameChanged)
    {
      showProgress();

      handler.postDelayed(saveRunnable, 200);
    }
    else
    {
      finish();
    }
  }


  public void onNameChanged(CharSequence text)
  {
    // When the intent had no name, originalName is null and any text counts as changed.
    boolean isChanged = !text.toString().equals(originalName);

    // Only a flip of the changed state redraws the view, so further typing after the first edit
    // does no work.
    if (isChanged != nameChanged)
    {
      nameChanged = isChanged;

      updateView(false);
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    saveRequested = false;

    nameChanged = false;

    saveRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        saveFavorite();
      }
    };

    deleteRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        deleteFavorite();
      }
    };

    Intent intent = getIntent();

    // Missing extras fall back to 0 or null.
    favoriteId = intent.getLongExtra("id", 0);

    originalName = intent.getStringExtra("name");

    address = intent.getStringExtra("address");

    town = intent.getStringExtra("town");

    townId = intent.getIntExtra("townId", 0);

    latitude = intent.getIntExtra("lat", 0);

    longitude = intent.getIntExtra("lon", 0);

    binding = FormBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    setProgressLayout(binding.progress.progressLayout);

    // The watcher is attached before updateView(true) sets the stored name, so that setText also
    // runs onNameChanged; the text then equals originalName and nameChanged stays false.
    binding.input.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }


      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        onNameChanged(s);
      }


      @Override
      public void afterTextChanged(Editable s)
      {
      }
    });

    binding.orderButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        orderNow();
      }
    });

    binding.deleteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        showDeleteDialog();
      }
    });

    binding.doneButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        onDoneClick();
      }
    });

    updateView(true);
  }


  @Subscribe
  public void onEvent(ApiMessages.FavoritesResponse response)
  {
    hideProgress();

    // A result of 0 means failure and keeps the screen open; success finishes only if this screen
    // sent a request.
    if (response.result == 0)
      showErrorDialog();
    else if (saveRequested)
    {
      setResult(RESULT_OK);

      finish();
    }
  }


  @Override
  public void onStart()
  {
    super.onStart();

    // Redraws on each start so the town prefix follows any change to the current town.
    updateView(false);
  }


  @Override
  public void onStop()
  {
    super.onStop();

    hideProgress();

    handler.removeCallbacks(saveRunnable);

    handler.removeCallbacks(deleteRunnable);
  }
}
