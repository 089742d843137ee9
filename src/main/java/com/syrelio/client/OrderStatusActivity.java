/*
 * Base activity that watches the session's order list and turns the first order needing the user
 * into a modal dialog: a forced-action dialog, a price-change dialog or a rating dialog.
 * updateOrderState picks the order and the dialog. Button presses go through postDelayedAction,
 * which runs one of the Runnables built in onCreate 200 ms later, and each Runnable posts a
 * CurrentRequest or RateRequest on the default EventBus. The onEvent handlers take the replies,
 * hide the progress layout and rescan the orders, closing the loop. Bus registration and the
 * service binding last from onStart to onStop, and onStop drops every queued action.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.api.messages.ApiMessages.CurrentRequest;
import app.api.messages.ApiMessages.CurrentResponse;
import app.api.messages.ApiMessages.RateRequest;
import app.api.messages.ApiMessages.RateResponse;
import app.data.ActivityCallbacks;
import app.data.AppSession;
import app.data.MainServiceConnection;
import app.data.Order;
import app.data.RefreshRequest;
import app.data.AppRouter;
import app.events.ErrorEvent;
import app.views.RatingView;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.afollestad.materialdialogs.DialogAction;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrelio.client.view.ProgressLayout;

import java.util.ArrayList;

/**
 * Subclasses hand in their progress view through setProgressLayout. They can also override
 * onStatusChanged, which runs each time the service connection calls onConnected.
 */
public class OrderStatusActivity extends AppCompatActivity
    implements ActivityCallbacks {

  /**
   * Every delayed action is posted to this main-looper handler, so each one runs on the UI thread
   * where the dialogs live.
   */
  protected Handler handler;

  protected AppSession appState;

  protected NotificationManager notificationManager;

  protected EventBus eventBus;

  private MaterialDialog statusDialog;

  private MaterialDialog actionDialog;

  private MaterialDialog rateDialog;

  private ProgressLayout progressLayout;

  private RatingView ratingView;

  /**
   * The order the open dialog refers to. The Runnables read it when they run, not when they are
   * posted, so each of them checks it for null.
   */
  private Order currentOrder;

  private MainServiceConnection serviceConnection;

  /**
   * Built once in onCreate. postDelayedAction removes a queued copy before posting, so each of
   * these is queued at most once at a time.
   */
  private Runnable retryAction;
  private Runnable confirmAction;
  private Runnable rejectAction;
  private Runnable acceptAction;
  private Runnable submitRatingAction;
  private Runnable rateAction;
  /**
   * Set when a delayed action shows the progress layout. The first reply of either kind clears it
   * and hides the layout.
   */
  private boolean progressPending;
  /**
   * Tells a RateResponse apart from the others: set by submitRatingAction when a rating is sent,
   * cleared when the reply is handled, and reset in onStart.
   */
  private boolean ratingSent;
  private boolean navigating;
  /**
   * Set by rateAction when the existing rating is fetched. It marks the next RateResponse as the
   * one that opens the rating dialog, and it is reset in onStart.
   */
  private boolean ratingRequested;
  private LocaleChangerAppCompatDelegate delegate;



  /**
   * Walks the orders in list order and stops at the first match: an active order with a positive
   * force value gets the action dialog, an inactive order needing a rating triggers a rating
   * fetch, and an active order whose price differs from its confirmed price gets the delay dialog.
   * For example, with [inactive order with no rating pending, active order with force 2], the
   * first is collected and the second opens the action dialog and returns, so the first is not
   * removed on this pass.
   */
  protected void updateOrderState() {
    ArrayList<Order> expiredOrders;
    ArrayList<Order> orders;
    orders = appState.getOrders();
    if (orders == null) {
      return;
    }
    // Orders to drop are collected here and removed after the loop, because removing from an
    // ArrayList while a for-each loop walks it throws ConcurrentModificationException.
    expiredOrders = new ArrayList<Order>(orders.size());
    for ( final Order order : orders ) {

      if ( order.isActive() && 0 < order.getForce() ) {
        // A dialog that belongs to another order is closed first, because showActionDialog returns
        // early while one exists. A dialog for the same order stays open.
        if (actionDialog != null &&
            currentOrder != null &&
            currentOrder.getId() != order.getId()) {
          dismissActionDialog();
        }
        // The action dialog takes priority, so any price-change dialog is closed before it opens.
        dismissStatusDialog();
        currentOrder = order;
        showActionDialog();
        return;
      }
      else if ( !order.isActive() ) {
        if ( order.needsRating() ) {
          currentOrder = order;
          // The rating request goes out after a short delay. The reply is handled in
          // onEvent(RateResponse), which opens the rating dialog because rateAction sets
          // ratingRequested. None goes out while one is asked, shown or sent.
          if ( !ratingRequested && !ratingSent && rateDialog == null )
            postDelayedAction(rateAction);
          return;
        }
        else {
          expiredOrders.add(order);
        }
      }
      else if ( order.getPrice() != order.getConfirmedPrice() ) {
        // Same pattern as above: a status dialog for a different order is closed first so that
        // showDelayDialog builds a new one.
        if (statusDialog != null &&
            currentOrder != null &&
            currentOrder.getId() != order.getId()) {
          dismissStatusDialog();
        }
        dismissActionDialog();
        currentOrder = order;
        showDelayDialog();
        return;
      }
    }

    // nothing pending: drop the current order and close the dialogs
    currentOrder = null;
    dismissActionDialog();
    dismissStatusDialog();
    if ( 0 < expiredOrders.size() ) {
      // removeAll matches elements with Order.equals, so only the collected orders leave the
      // session list.
      orders.removeAll( expiredOrders );
    }
  }

  /**
   * Setting the field to null is what lets showActionDialog build a new dialog later.
   */
  protected void dismissActionDialog() {
    if ( actionDialog == null ) {
      return;
    }
    actionDialog.dismiss();
    actionDialog = null;
  }

  protected void dismissStatusDialog() {
    if ( statusDialog == null ) {
      return;
    }
    statusDialog.dismiss();
    statusDialog = null;
  }

  /**
   * Posts nothing unless the current order is active.
   */
  protected void showOrderNotification() {
    String contentText;
    PendingIntent contentIntent;
    NotificationCompat.Builder notification;
    // The modulo keeps the id within int range. For example, order id 12,345,678 gives
    // notification id 345,678, and two orders whose ids differ by a multiple of 1,000,000 replace
    // each other's notification.
    if (currentOrder != null && currentOrder.isActive()) {
      // notification id derived from the order id
      int notifyId = (int) ( currentOrder.getId() % 1000000L );
      String contentTitle = getString(R.string.common_title_current_order);
      contentText = getString( AppRouter.getStatusText( currentOrder.getStatus() ) );

      // Tapping the notification opens MainActivity as the launcher entry. FLAG_IMMUTABLE is
      // required for PendingIntents from Android 12 on.
      contentIntent = PendingIntent.
          getActivity( this, 0, new Intent(this, MainActivity.class)
                           .setAction( Intent.ACTION_MAIN )
                           .addCategory( Intent.CATEGORY_LAUNCHER ),
                       PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
          );

      notification = new NotificationCompat.Builder(this, "default")
          .setSmallIcon(R.drawable.ic_notification_small_icon)
          .setContentTitle(contentTitle)
          .setContentText(contentText)
          .setContentIntent(contentIntent);


      // If the user has turned notifications off, the notification is built but not posted.
      if ( notificationManager.areNotificationsEnabled() ) {
        notificationManager.notify(notifyId, notification.build());
      }
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate( savedInstanceState );

    this.appState = AppSession.getInstance();
    this.eventBus = EventBus.getDefault();
    this.notificationManager =
        (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE )
    ;
    this.serviceConnection = new MainServiceConnection(this);
    this.handler = new Handler( Looper.getMainLooper() );

    // Sends the current order's id and price again; this is queued after the user accepts the new
    // price in the delay dialog.
    this.retryAction = new Runnable() {
      @Override
      public void run() {
        if ( currentOrder != null ) {
          ApiMessages.CurrentRequest request;
          request = new ApiMessages.CurrentRequest();
          //noinspection NestedMethodCall
          request.id = currentOrder.getId();
          request.price = currentOrder.getPrice();

          eventBus.post(request);
        }
      }
    };

    // Sends the driver's price for the order and calls confirmDelay with that same price before
    // posting.
    this.confirmAction = new Runnable() {
      @Override
      public void run() {
        if ( currentOrder != null ) {
          final CurrentRequest message;

          message = new CurrentRequest();
          //noinspection NestedMethodCall
          message.id = currentOrder.getId();
          //noinspection NestedMethodCall
          message.price = currentOrder.getPriceDriver();
          currentOrder.confirmDelay(message.price);

          eventBus.post(message);
        }
      }
    };

    // Posts only the order id and the close flag. It runs when the user confirms through
    // showConfirmDialog.
    this.acceptAction = new Runnable() {
      @Override
      public void run() {
        if ( currentOrder != null ) {
          final CurrentRequest message;

          message = new CurrentRequest();
          //noinspection NestedMethodCall
          message.id = currentOrder.getId();
          message.close = 1;

          eventBus.post(message);
        }
      }
    };

    // Posts only the order id and the wait flag. It runs from the positive button of the stage 2
    // action dialog.
    this.rejectAction = new Runnable() {
      @Override
      public void run() {
        if ( currentOrder != null ) {
          final CurrentRequest message;

          message = new CurrentRequest();
          //noinspection NestedMethodCall
          message.id = currentOrder.getId();
          message.wait = 1;

          eventBus.post( message );
        }
      }
    };

    // ratingSent is set before posting, so the matching RateResponse is handled as the result of a
    // submission, not as a fetch.
    this.submitRatingAction = new Runnable() {
      @Override
      public void run() {
        final RateRequest message;
        if ( ratingView != null && currentOrder != null ) {
          ratingSent = true;
          message = new RateRequest();

          //noinspection NestedMethodCall
          message.carId = currentOrder.getCarId();
          message.rate = ratingView.getRate();
          message.comment = ratingView.getComment();
          eventBus.post( message );
        }
      }
    };

    // Sends only the car id to fetch the existing rating. ratingRequested makes the reply open the
    // rating dialog.
    this.rateAction = new Runnable() {
      @Override
      public void run() {
        if ( currentOrder == null ) {
          return;
        }

        final RateRequest message;
        ratingRequested = true;
        message = new RateRequest();
        //noinspection NestedMethodCall
        message.carId = currentOrder.getCarId();
        eventBus.post( message );
      }
    };

  }

  /**
   * A result of 0 shows the error dialog and leaves the dialogs as they are. Any other result
   * rescans the orders.
   */
  @Subscribe
  public void onEvent( CurrentResponse response ) {
    if (progressPending) {
      progressPending = false;
      hideProgress();
    }

    if ( response.result == 0 ) {
      showErrorDialog();
      return;
    }
    updateOrderState();
  }

  /**
   * Removing the queued copy first means that two taps within 200 ms run the action once. The
   * progress layout shows at once, not after the delay.
   */
  protected void postDelayedAction(Runnable action) {
    progressPending = true;
    showProgress();
    handler.removeCallbacks( action );
    handler.postDelayed( action, 200L );
  }

  /**
   * The dialog is not kept in a field, so dismissActionDialog and onStop do not close it.
   */
  protected void showConfirmDialog() {
    if (currentOrder == null) {
      return;
    }
    new MaterialDialog.Builder(this)
        .title(R.string.common_dialog_title_order_changed)
        .content(R.string.common_dialog_message_confirm_action)
        .positiveText(R.string.activity_order_status_positive_accept_yes)
        .negativeText(R.string.activity_order_status_negative_cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull final MaterialDialog dialog,
                                  @NonNull final DialogAction which) {
            dismissActionDialog();
            postDelayedAction(acceptAction);
          }
        })
    .show();

  }

  /**
   * Counts the session as empty when it has no from-address.
   */
  protected boolean isSessionEmpty() {
    return appState.getAddressFrom() == null;
  }

  /**
   * Reads currentOrder without a null check, so callers must set it first. Both buttons call
   * confirmDelay with the shown price. The positive button then re-sends the order through
   * retryAction, and the negative button opens the price screen.
   */
  protected void showDelayDialog() {
    if ( statusDialog != null ) {
      return;
    }

    final String message;
    message = getString(
        R.string.activity_order_status_message_status_delay,
        currentOrder.getPrice(),
        getString( R.string.common_dialog_replacement_currency )
    );

    statusDialog = new MaterialDialog.Builder(this)
        .title(R.string.activity_order_status_title_status_accept)
        .content(message)
        .positiveText(R.string.activity_order_status_positive_accept_yes)
        .negativeText( R.string.activity_order_status_positive_accept_accept)
        .onPositive( new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull final MaterialDialog dialog,
                                  @NonNull final DialogAction which) {
            if (currentOrder != null) {
              currentOrder.confirmDelay(currentOrder.getPrice());
            }
            dismissStatusDialog();
            showOrderNotification();
            postDelayedAction(retryAction);
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull final MaterialDialog dialog,
                                  @NonNull final DialogAction which) {
            if (currentOrder != null) {
              currentOrder.confirmDelay(currentOrder.getPrice());
            }
            dismissStatusDialog();
            showOrderNotification();
            openPriceActivity();
          }
        })

        .cancelable(false)
    .show();
  }

  /**
   * The rating flags are cleared so that a rating can be fetched again after the activity returns.
   * The scan then runs after registration, so any request it triggers can receive its reply.
   */
  @Override
  public void onStart() {
    super.onStart();
    //noinspection NestedMethodCall
    if (!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
    serviceConnection.bind( this );

    navigating = false;
    ratingSent = false;
    ratingRequested = false;
    updateOrderState();
  }

  /**
   * Queued actions are removed before unregistering, so no request goes out while this activity no
   * longer receives replies.
   */
  @Override
  public void onStop() {
    this.handler.removeCallbacks(acceptAction);
    this.handler.removeCallbacks(retryAction);
    this.handler.removeCallbacks(confirmAction);
    this.handler.removeCallbacks(rejectAction);
    this.handler.removeCallbacks(submitRatingAction);
    this.handler.removeCallbacks(rateAction);
    //noinspection NestedMethodCall
    if ( eventBus.isRegistered( this ) ) {
      eventBus.unregister( this );
    }
    this.serviceConnection.unbind();
    super.onStop();
  }

  protected void showErrorDialog() {
    new MaterialDialog.Builder(this)
        .title(R.string.common_dialog_title_service_unavailable)
        .content(R.string.common_dialog_message_no_connection)
        .positiveText(R.string.common_button_ok)
    .show()
    ;
  }

  /**
   * stage is the order's force value. In stage 1 the positive button opens the price screen and
   * the negative button confirms the driver's price. In stage 2 the positive button sends the wait
   * request and the negative button asks for confirmation first. autoDismiss is false, so the
   * dialog stays open while that confirmation shows, and each branch dismisses it explicitly.
   */
  protected void showActionDialog() {
    if ( actionDialog != null ) {
      return;
    }
    final int stage = this.currentOrder.getForce();

    actionDialog = new MaterialDialog.Builder(this)
      .title( stage == 1 ?
        R.string.activity_order_status_title_status_accept :
        R.string.activity_order_status_title_status_confirm
      )
      .content( stage == 1 ?
          R.string.activity_order_status_message_status_accept :
          R.string.activity_order_status_message_status_confirm
      )
      .positiveText( stage == 1 ?
        R.string.activity_order_status_positive_accept_accept :
        R.string.activity_order_status_positive_confirm_cancel
      )
      .onPositive(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull final MaterialDialog dialog,
                              @NonNull final DialogAction which) {
        dismissActionDialog();
        showOrderNotification();
        if (stage == 1) {
          openPriceActivity();
        }
        else if (stage == 2) {
          postDelayedAction(rejectAction);
        }
      }
    })
        .negativeText( R.string.activity_order_status_negative_cancel )
        .onNegative( new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull final MaterialDialog dialog,
                                      @NonNull final DialogAction which) {
                if (stage == 1) {
                  dismissActionDialog();
                  showOrderNotification();
                  postDelayedAction(confirmAction);
                }
                else if (stage == 2) {
                  showConfirmDialog();
                }
              }
            }
        )
        .cancelable(false)
        .autoDismiss(false)
    .show();
  }

  /**
   * The price screen gets mode 2 and the order id as extras.
   */
  protected void openPriceActivity() {
    if (currentOrder != null) {
      final Intent priceIntent;
      priceIntent = new Intent(this, PriceActivity.class);
      priceIntent.putExtra("mode", 2);
      priceIntent.putExtra("id", currentOrder.getId());
      startActivity(priceIntent);
    }
  }

  @Override
  public void onDisconnected() {

  }

  /**
   * onStatusChanged is an empty hook here.
   */
  @Override
  public void onConnected() {
    onStatusChanged();
  }

  public void onStatusChanged() {

  }

  protected void hideProgress() {
    if ( progressLayout != null ) {
      progressLayout.setVisibility(View.GONE);
    }
  }

  protected void setProgressLayout(final ProgressLayout progressLayout) {
    this.progressLayout = progressLayout;
  }

  protected void showProgress() {
    if ( progressLayout != null ) {
      progressLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The flag stops a second tap from clearing the order and starting the screen twice, and onStart
   * resets it. FLAG_ACTIVITY_CLEAR_TOP drops the activities above an existing AddressFromActivity.
   */
  protected void navigateToAddressFrom() {
    if (!navigating) {
      navigating = true;
      appState.clearOrder();
      final Intent intent;
      intent = new Intent(this, AddressFromActivity.class);
      intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
      startActivity(intent);
      finish();
    }
  }

  /**
   * The platform delegate is wrapped once, lazily, and every later call returns that same wrapper.
   */
  @Override
  public AppCompatDelegate getDelegate() {
    if ( delegate == null ) {
      delegate = new LocaleChangerAppCompatDelegate( super.getDelegate() );
    }
    return delegate;
  }

  /**
   * Both overloads add the same pair of transition animations right after the start.
   */
  @Override
  public void startActivityForResult(
      final Intent intent, final int requestCode
  ) {
    super.startActivityForResult( intent, requestCode );
    overridePendingTransition(2130772027, 2130772028);
  }

  @Override
  public void startActivityForResult(
      final Intent          intent,
      final int             requestCode,
      final Bundle          options
  ) {
    super.startActivityForResult(intent, requestCode, options);
    overridePendingTransition(2130772027, 2130772028);
  }

  /**
   * A result of 0 shows the error dialog. A reply to a submitted rating removes the order, rescans
   * and posts a RefreshRequest. A reply to a fetch, when no rating dialog is open, builds the
   * dialog prefilled with the returned rate and comment.
   */
  @Subscribe
  public void onEvent( RateResponse response ) {
    if (progressPending) {
      progressPending = false;
      hideProgress();
    }

    if ( response.result == 0 ) {
      showErrorDialog();
      return;
    }

    if ( ratingSent ) {
      ratingSent = false;
      appState.removeOrder(currentOrder);
      updateOrderState();
      eventBus.post( new RefreshRequest() );
      return;
    }

    // Clearing ratingRequested here, together with rateDialog being non-null from now on, keeps
    // updateOrderState from fetching again while the dialog is open.
    if ( ratingRequested && rateDialog == null ) {
      ratingRequested = false;
      if ( ratingView == null ) {
        ratingView = new RatingView(this);
      }
      ratingView.setRating( response.rate, response.comment );
      // The positive label depends on whether a positive rate already exists. The positive button
      // submits the view's values. The negative button drops the order without sending a rating,
      // and the dismiss listener clears rateDialog so that a later scan can fetch again.
      rateDialog = new MaterialDialog.Builder(this)
          .title(R.string.activity_order_status_title_rate)
          .customView(ratingView, true)
          .positiveText(response.rate != null && 0 < response.rate ?
              R.string.activity_order_status_positive_rate_done :
              R.string.activity_order_status_positive_rate_cancel
          )
          .onPositive( new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull final MaterialDialog dialog,
          @NonNull final DialogAction which) {
                  postDelayedAction( submitRatingAction );
                }
              }
          )
          .negativeText( R.string.common_button_ok )
          .onNegative( new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull final MaterialDialog dialog,
          @NonNull final DialogAction which) {
                  appState.removeOrder( currentOrder );
                  updateOrderState();

                  eventBus.post( new RefreshRequest() );
                }
              }
          )
          .dismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                rateDialog = null;
              }
            })
          .cancelable(false)
      .show()
      ;
    }
  }

  @Subscribe
  public void onEvent( ErrorEvent error ) {
    throw null;
  }

}
