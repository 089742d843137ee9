/*
 * Shows one past trip identified by the date and list position passed in the intent. Once
 * connected, it requests details by that date. The DetailsResponse fills only the rows whose
 * fields are present, then caches the trip, ride id and rating for later actions. From here the
 * user can rate the ride, order again from the same address with the old comment, or delete the
 * entry. After a delete, resultPending makes the next DetailsResponse return RESULT_OK with the
 * position to the list screen and close.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.Address;
import app.data.AppRouter;
import app.data.Order;
import app.ui.binding.ReviewItemBinding;
import app.views.RatingView;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class HistoryDetailsActivity extends BookingActivity
{
  /**
   * All three are posted 200 ms after their trigger and removed in onStop.
   */
  private Runnable refreshRunnable, rateRunnable, deleteRunnable;

  private RatingView ratingView;

  private boolean dataLoaded;

  /**
   * position is the row index in the calling list; date is the key for both fetching and deleting
   * this trip.
   */
  private int position, date;

  /**
   * Both stay 0 until a details response arrives; rideId 0 keeps the rating dialog closed.
   */
  private int rideId, ratingValue;

  private String commentText;

  private ApiMessages.DetailsResponse details;

  /**
   * Set just before a delete is posted so the next details response closes the screen with a
   * result.
   */
  private boolean resultPending;

  private ReviewItemBinding binding;

  private void deleteDetail()
  {
    ApiMessages.DetailsRequest request = new ApiMessages.DetailsRequest();

    request.delete = date;

    resultPending = true;

    eventBus.post(request);
  }


  @Override
  protected void updateOrderState()
  {
    ArrayList<Order> orders = appState.getOrders();
    // No order list means the base update is skipped.
    if (orders == null)
      return;

    for (Order order : orders)
    {
      // Any active, visible order also skips it; the base class runs only when no such order
      // exists.
      if (order.isActive() && order.isVisible())
        return;
    }

    super.updateOrderState();
  }


  public void close()
  {
    finish();
  }


  public void showDeleteDialog()
  {
    new MaterialDialog.Builder(this).title(R.string.history_details_delete_prompt).content(R.string.cancel_order_message).positiveText(R.string.ok).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback()
    {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which)
      {
        HistoryDetailsActivity.this.showProgress();
        handler.postDelayed(deleteRunnable, 200);
      }
    }).show();
  }


  public void showRatingDialog()
  {
    if (rideId == 0)
      return;

    // The rating view is created once and reused, prefilled with the last known rating and
    // comment.
    if (ratingView == null)
      ratingView = new RatingView(this);

    ratingView.setRating(ratingValue, commentText);

    new MaterialDialog.Builder(this).title(R.string.rate_trip_this_message).customView(ratingView, true).positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback()
    {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which)
      {
        HistoryDetailsActivity.this.showProgress();
        handler.postDelayed(rateRunnable, 200);
      }
    }).negativeText(R.string.cancel).show();
  }


  public void orderAgain()
  {
    // Nothing happens until details have loaded.
    if (details == null)
      return;

    appState.clearOrder();

    // The old pickup address becomes the start of a fresh order, and the old comment goes along as
    // an extra.
    Address addressEntity = new Address(details.address, details.town, details.townId, details.lat, details.lon, 1);

    appState.setAddressFrom(addressEntity);

    Intent intent = new Intent(this, OrderActivity.class);

    intent.putExtra("comment", details.comment);

    startActivity(intent);
  }


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    dataLoaded = false;

    resultPending = false;

    refreshRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        ApiMessages.DetailsRequest request = new ApiMessages.DetailsRequest();

        request.date = date;

        eventBus.post(request);
      }
    };

    rateRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        // Guards against a run before details have set the ride id.
        if (ratingView == null || rideId == 0)
          return;

        ApiMessages.RateRequest request = new ApiMessages.RateRequest();

        request.carId = rideId;
        request.rate = ratingView.getRate();
        request.comment = ratingView.getComment();

        eventBus.post(request);
      }
    };

    deleteRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        deleteDetail();
      }
    };

    Intent intent = getIntent();

    position = intent.getIntExtra("position", 0);

    date = intent.getIntExtra("date", 0);

    binding = ReviewItemBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    setProgressLayout(binding.contentBinding.progressLayout);

    // Rows start hidden and each is revealed only when its data arrives; rowNine uses INVISIBLE so
    // it keeps its space in the layout.
    binding.rowFour.setVisibility(View.GONE);
    binding.rowThree.setVisibility(View.GONE);
    binding.rowOne.setVisibility(View.GONE);
    binding.rowTwo.setVisibility(View.GONE);
    binding.rowFive.setVisibility(View.GONE);
    binding.rowEight.setVisibility(View.GONE);
    binding.rowNine.setVisibility(View.INVISIBLE);
    binding.closeButton.setVisibility(View.GONE);

    LayerDrawable stars = (LayerDrawable)binding.ratingBar.getProgressDrawable();

    // Layer 2 is tinted green and layers 1 and 0 the field colour; SRC_ATOP keeps each layer's own
    // shape.
    stars.getDrawable(2).setColorFilter(ContextCompat.getColor(this, R.color.application_green), PorterDuff.Mode.SRC_ATOP);

    stars.getDrawable(1).setColorFilter(ContextCompat.getColor(this, R.color.field_foreground), PorterDuff.Mode.SRC_ATOP);

    stars.getDrawable(0).setColorFilter(ContextCompat.getColor(this, R.color.field_foreground), PorterDuff.Mode.SRC_ATOP);

    binding.closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        close();
      }
    });

    binding.extraText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        orderAgain();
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

    binding.rateButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        showRatingDialog();
      }
    });
  }


  @Subscribe
  public void onEvent(ApiMessages.DetailsResponse response)
  {
    hideProgress();

    if (response.result == 0)
    {
      showErrorDialog();
      return;
    }

    // The close button stays hidden until a successful response.
    binding.closeButton.setVisibility(View.VISIBLE);

    if (response.address != null && response.town != null && response.townId != null)
    {
      binding.rowFive.setVisibility(View.VISIBLE);
      binding.rowEight.setVisibility(View.VISIBLE);

      final String city;
      // The town name is prefixed only for a trip outside the current town.
      if (response.townId != appState.getTownId())
        city = response.town + ' ';
      else
        city = "";

      binding.titleText.setText(getString(R.string.favorites_address_prompt, city, response.address));
    }

    if (response.status != null)
    {
      // status 1 picks the first message; any other non-null value picks the second.
      binding.valueOne.setText(response.status == 1 ? R.string.history_details_completed_info_message : R.string.history_details_completed_message);
    }

    if (response.date != null)
    {
      final String[] monthNames = getResources().getStringArray(R.array.months);

      final Calendar calendar = new GregorianCalendar();

      // The date is in seconds; multiplying by 1000 as a long gives milliseconds without int
      // overflow.
      calendar.setTimeInMillis((long)response.date * 1000L);

      // Calendar months count from 0, so month index 0 picks the first entry of the months array;
      // the pattern prints day, month name, year, then 24-hour hour and minute.
      binding.dateText.setText(String.format(Locale.US, "%1$te %2$s %1$tY    %1$tH:%1$tM", calendar, monthNames[calendar.get(Calendar.MONTH)]));
    }

    if (!TextUtils.isEmpty(response.comment))
    {
      binding.rowFour.setVisibility(View.VISIBLE);
      binding.commentText.setText(response.comment);
    }

    // A null or zero fare keeps the fare row hidden; the format resource is chosen from the
    // amount.
    if (response.cash != null && response.cash > 0)
    {
      binding.rowThree.setVisibility(View.VISIBLE);
      binding.cashText.setText(getString(AppRouter.getPriceFormat(response.cash), response.cash));
    }

    if (!TextUtils.isEmpty(response.carModel) || !TextUtils.isEmpty(response.carNumber))
    {
      binding.rowOne.setVisibility(View.VISIBLE);
      binding.carText.setText(String.format(Locale.US, "%1$s %2$s", response.carModel, response.carNumber));
    }

    if (!TextUtils.isEmpty(response.carColor))
    {
      binding.rowTwo.setVisibility(View.VISIBLE);
      binding.carColorText.setText(response.carColor);
    }

    // Rating is shown only for status 1 with a positive car id; the rate button appears only when
    // rateChange is positive.
    if (response.status != null && response.status == 1 && response.carId != null && response.carId > 0)
    {
      binding.rowNine.setVisibility(View.VISIBLE);
      binding.ratingBar.setRating(response.rate != null ? response.rate : 0);
      binding.rateButton.setVisibility(response.rateChange != null && response.rateChange > 0 ? View.VISIBLE : View.GONE);
    }

    // After a delete the response returns the position to the list; finish does not return, so the
    // fields below are still set.
    if (resultPending)
    {
      Intent intent = new Intent();

      intent.putExtra("position", position);

      setResult(RESULT_OK, intent);

      finish();
    }

    dataLoaded = true;

    details = response;
    // Null ids and ratings become 0, which keeps the rating dialog closed when there is no ride.
    rideId = response.carId != null ? response.carId : 0;
    ratingValue = response.rate != null ? response.rate : 0;
    commentText = response.rateComment;
  }


  @Override
  public void onEvent(ApiMessages.RateResponse response)
  {
    hideProgress();

    if (response.result == 0)
    {
      showErrorDialog();
      return;
    }

    // The stored rating and comment are refreshed so the next dialog opens with them.
    ratingValue = response.rate;
    commentText = response.comment;
    binding.ratingBar.setRating(response.rate);
  }


  @Override
  public void onStart()
  {
    super.onStart();

    if (!dataLoaded)
      showProgress();
  }


  @Override
  public void onStop()
  {
    super.onStop();

    hideProgress();

    handler.removeCallbacks(refreshRunnable);

    handler.removeCallbacks(deleteRunnable);

    handler.removeCallbacks(rateRunnable);
  }


  @Override
  public void onConnected()
  {
    // Details are fetched once; reconnects after a response do nothing.
    if (!dataLoaded)
      handler.postDelayed(refreshRunnable, 200);
  }
}
