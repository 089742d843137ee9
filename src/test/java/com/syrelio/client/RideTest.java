/*
 * Drives the ride screens end to end against a local TaxiServer. Each test signs in, books orders
 * straight on the server through place, and moves them along with server.ride() calls such as
 * assign, offer, stage, change of price, move and finish. It then opens the launcher, which hands
 * over to CurrentActivity, and checks what the tabs, dialogs, map and code pages show and what the
 * server has recorded after each click. The screens update from server answers, so the private
 * helpers poll with waitFor: tab, dialog, page and started each block until their view, dialog
 * title or started intent appears. Server state is changed before a screen opens or while it is
 * polling, and each check of server data waits for the change to arrive.
 */
package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.api.messages.ApiMessages;
import app.data.AppSession;
import app.pager.OrderPagerAdapter;
import app.views.RatingView;
import app.ui.binding.BookingBinding;
import app.ui.binding.EditorLayoutBinding;
import app.ui.binding.FragmentOrderBinding;
import app.ui.binding.FragmentTabsBinding;
import app.ui.binding.FragmentTabsDetailBinding;
import app.ui.binding.FormItemBinding;
import app.ui.binding.MapCardBinding;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.TaxiServer;

/** The ride in progress: current orders, the order-state dialogs, the car on the map, codes. */
public class RideTest extends AppTest {

    /** An order from Main Street 1 to Park Lane 4 (Riverton, Economy), as the booking screens send it. */
    private static ApiMessages.OrderRequest order(String comment, Integer carType, Integer[] services, Integer[] extras) {
        // Coordinates are integers in millionths of a degree. The map test reads this pickup back
        // as 55.75, 37.61 and the destination as 55.756, 37.60.
        ApiMessages.OrderRequest order = new ApiMessages.OrderRequest();
        order.address = "Main Street 1";
        order.townId = 1;
        order.lat = 55750000;
        order.lon = 37610000;
        order.groupId = 1;
        ApiMessages.AddressPoint to = new ApiMessages.AddressPoint();
        to.address = "Park Lane 4";
        to.town = "Riverton";
        to.townId = 1;
        to.lat = 55756000;
        to.lon = 37600000;
        // The order has a single destination point. The route text of a tab shows it as town plus
        // address, "Riverton Park Lane 4".
        order.addressTo = new ApiMessages.AddressPoint[] {to};
        // Passing null for comment, car type, options and extras books the plain order that most
        // tests use.
        order.comment = comment;
        order.carType = carType;
        order.carService = services;
        order.carServicesAdv = extras;
        return order;
    }

    /** The user books the order; its id. */
    private long place(ApiMessages.OrderRequest order) {
        // A Session holding only the signed-in UID is enough for the server to file the order
        // under this user. The returned id is the key for every later server.ride() call.
        TaxiServer.Session session = new TaxiServer.Session();
        session.uid = UID;
        return server.booking().order(order, session).id;
    }

    /** The signed-in user opens the app: the launcher finds running orders and opens them. */
    private CurrentActivity openCurrentOrders() {
        // Granting notification and location permissions first keeps the launcher's startup chain
        // from stopping on permission requests, so it goes on to the login and the order lookup.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One-element array, so the lambda can hand back the intent it polled.
        Intent[] next = new Intent[1];
        // getNextStartedActivity pops one recorded start per call, so the loop keeps draining
        // starts until one targets CurrentActivity.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(CurrentActivity.class.getName()));
        // Robolectric only records starts, so the same intent, extras included, is replayed into a
        // real CurrentActivity.
        return Robolectric.buildActivity(CurrentActivity.class, next[0]).setup().get();
    }

    /**
     * Binds the first child of android.R.id.content, the root the activity set as content, to
     * reach the pager, tab strip, title, subtitle and progress views.
     */
    private static FragmentTabsDetailBinding tabs(Activity activity) {
        return FragmentTabsDetailBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The shown tab, once it shows its order. */
    private static FragmentOrderBinding tab(CurrentActivity activity, int position) {
        ViewPager pager = tabs(activity).pager;
        // Switching without smooth scrolling makes the pager land on the page at once.
        pager.setCurrentItem(position, false);
        // Waits for three things in turn: the adapter has the page, its fragment has created a
        // view, and the status text is non-empty. A non-empty status marks the order as bound to
        // the page.
        waitFor(() -> pager.getAdapter().getCount() > position
                && ((OrderPagerAdapter<?>) pager.getAdapter()).getFragment(position).getView() != null
                && FragmentOrderBinding.bind(((OrderPagerAdapter<?>) pager.getAdapter()).getFragment(position).getView())
                        .statusText.getText().length() > 0);
        return FragmentOrderBinding.bind(((OrderPagerAdapter<?>) pager.getAdapter()).getFragment(position).getView());
    }

    /** The dialog on top once it shows this title. */
    private static MaterialDialog dialog(Activity activity, int title) {
        // Matches the title rather than taking whatever dialog is latest, because several state
        // dialogs open on the same activity and an earlier one may still be on top.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()
                        .equals(activity.getString(title)));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // Returns the oldest start not read yet. Each caller therefore reads a start right after
        // the click that caused it, or it would get an earlier one.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void currentOrdersShowEachOrderAndOpenItsActions() {
        signIn();
        server.lists().balance(UID, 300, 50, 0);
        // Nothing is assigned to this order, so it stays at status 0. Its comment, car type 1,
        // options 1 and 2 and extra 1 come back in the first tab as "Sedan", two option names and
        // one extra name.
        long searching = place(order("Ring twice", 1, new Integer[] {1, 2}, new Integer[] {1}));
        long coming = place(order(null, null, null, null));
        // Assigning driver 7 with a car position and offering a fare of 250 moves this order to
        // status 1. Its tab then shows the driver, the car and the fixed fare in place of the
        // estimate.
        server.ride().assign(coming, 7, 55760000, 37620000);
        server.ride().offer(coming, 250);

        CurrentActivity activity = openCurrentOrders();
        // With two orders the tab strip is visible. The cancel test shows it hidden once only one
        // is left.
        assertEquals(View.VISIBLE, tabs(activity).tabs.getVisibility());

        FragmentOrderBinding first = tab(activity, 0);
        assertEquals(activity.getString(R.string.order_status_0), first.statusText.getText().toString());
        assertEquals("Riverton Main Street 1", first.addressText.getText().toString());
        assertEquals("Riverton Park Lane 4", first.routeText.getText().toString());
        assertEquals("Ring twice", first.commentText.getText().toString());
        assertEquals("Sedan", first.tariffText.getText().toString());
        assertEquals("Child seat, Pet in the car", first.optionsText.getText().toString());
        assertEquals("Non-smoking driver", first.extrasText.getText().toString());
        // An order with no driver shows a fare range rather than a fixed price.
        assertEquals("Fare: about 118-153 RUB", first.carText.getText().toString());

        FragmentOrderBinding second = tab(activity, 1);
        assertEquals(activity.getString(R.string.order_status_1), second.statusText.getText().toString());
        assertEquals("A123BC", second.driverNameText.getText().toString());
        assertEquals("Skoda Octavia", second.carModelText.getText().toString());
        assertEquals("Fare: 250 RUB", second.carText.getText().toString());
        // The code shown for an order is the letter C followed by the order id.
        assertEquals("C" + coming, second.codeText.getText().toString());

        // Each click below starts an activity, and started pops the next recorded intent, so every
        // start is read before the next click.
        second.callButton.performClick();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09001234567", dial.getDataString());
        second.carStateButton.performClick();
        assertEquals(coming, started(activity).getLongExtra("orderId", 0));
        second.codeText.performClick();
        assertEquals("C" + coming, started(activity).getStringExtra("code"));
        // The price button turns visible later than the rest of the tab, so the test waits for it
        // before clicking.
        waitFor(() -> second.priceButton.getVisibility() == View.VISIBLE);
        second.priceButton.performClick();
        Intent price = started(activity);
        assertEquals(PriceActivity.class.getName(), price.getComponent().getClassName());
        // PriceActivity receives the same mode 2 and order id in the own-price test.
        assertEquals(2, price.getIntExtra("mode", 0));
        assertEquals(coming, price.getLongExtra("id", 0));
    }

    @Test
    public void orderStateDialogsFollowTheDriverAndEndWithTheRating() {
        signIn();
        long id = place(order(null, null, null, null));
        server.ride().assign(id, 7, 55760000, 37620000);
        CurrentActivity activity = openCurrentOrders();
        // Waiting for the first tab to show its order makes sure polling runs before the server
        // state changes below.
        tab(activity, 0);

        // An offer arriving while the screen is open raises the accept dialog. Even the negative
        // answer ends with 250 as the user's price on the server and posts a current-order
        // notification.
        server.ride().offer(id, 250);
        dialog(activity, R.string.activity_order_status_title_status_accept).getActionButton(DialogAction.NEGATIVE).performClick();
        // The notification is looked up by the order id narrowed to int.
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification((int) id);
        assertEquals(activity.getString(R.string.common_title_current_order), shadowOf(shown).getContentTitle());
        assertEquals(activity.getString(R.string.order_status_1), shadowOf(shown).getContentText());
        waitFor(() -> server.ride().find(UID, id).priceUser != null);
        assertEquals(250, (int) server.ride().find(UID, id).priceUser);

        // Stage 2 raises the confirm dialog. The positive answer is sent back, and the server's
        // force field drops to 0.
        server.ride().stage(id, 2);
        dialog(activity, R.string.activity_order_status_title_status_confirm).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> server.ride().find(UID, id).force == 0);

        // A change of price to 300 reuses the accept title. Its message is formatted with the new
        // sum and the currency string "RUB".
        server.ride().changePrice(id, 300);
        MaterialDialog changed = dialog(activity, R.string.activity_order_status_title_status_accept);
        assertEquals(activity.getString(R.string.activity_order_status_message_status_delay, 300, "RUB"), changed.getContentView().getText().toString());
        changed.getActionButton(DialogAction.POSITIVE).performClick();
        // The progress overlay hides once the answer to the price change has gone through.
        waitFor(() -> tabs(activity).progress.progressLayout.getVisibility() == View.GONE);

        // Finishing the ride raises the rating dialog for driver 7. The server stores the rating
        // as stars, a space, then the comment, here "4 Clean car".
        server.ride().finish(id);
        MaterialDialog rate = dialog(activity, R.string.activity_order_status_title_rate);
        ((RatingView) rate.getCustomView()).setRating(4, "Clean car");
        rate.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "4 Clean car".equals(server.lists().rating(UID, 7)));
        // After the rating, the ended order leaves the session's order list, and with no orders
        // left the activity finishes.
        waitFor(() -> AppSession.getInstance().getOrders().isEmpty());
        waitFor(activity::isFinishing);
    }

    /**
     * A tolerance of 1e-5 degrees absorbs the rounding between the server's integer millionths and
     * the map's doubles.
     */
    private static void assertAt(double lat, double lon, LatLng point) {
        assertEquals(lat, point.getLatitude(), 1e-5);
        assertEquals(lon, point.getLongitude(), 1e-5);
    }

    @Test
    public void carMapFollowsTheCarAndTheUser() {
        signIn();
        long id = place(order(null, null, null, null));
        // The car is placed at 55.76, 37.62 and the pickup is at 55.75, 37.61, so the two markers
        // and both ends of the line can be told apart.
        server.ride().assign(id, 7, 55760000, 37620000);
        CurrentActivity current = openCurrentOrders();
        tab(current, 0).carStateButton.performClick();
        // The intent that CurrentActivity started from the car button, carrying orderId, opens the
        // map screen.
        CarStateActivity activity = Robolectric.buildActivity(CarStateActivity.class, started(current)).setup().get();
        MapCardBinding views = MapCardBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        MapboxMap[] map = new MapboxMap[1];
        views.mapView.getMapAsync(m -> map[0] = m);
        // Once the map is ready it should hold two markers, the car first and then the user, and a
        // polyline from the car to the user.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 2);
        Marker car = map[0].getMarkers().get(0);
        Marker user = map[0].getMarkers().get(1);
        List<LatLng> line = map[0].getPolylines().get(0).getPoints();
        assertAt(55.76, 37.62, car.getPosition());
        assertAt(55.75, 37.61, user.getPosition());
        assertAt(55.76, 37.62, line.get(0));
        assertAt(55.75, 37.61, line.get(1));
        // The right icon moves the camera to the user at 55.75 and the middle icon moves it to the
        // car at 55.76.
        views.rightIconView.performClick();
        waitFor(() -> Math.abs(map[0].getCameraPosition().target.getLatitude() - 55.75) < 1e-6);
        views.iconView.performClick();
        waitFor(() -> Math.abs(map[0].getCameraPosition().target.getLatitude() - 55.76) < 1e-6);
        // The left icon centres between the two points: (55.76 + 55.75) / 2 = 55.755 and (37.62 +
        // 37.61) / 2 = 37.615. A looser tolerance of 1e-3 is used here.
        views.leftIconView.performClick();
        waitFor(() -> Math.abs(map[0].getCameraPosition().target.getLatitude() - 55.755) < 1e-3
                && Math.abs(map[0].getCameraPosition().target.getLongitude() - 37.615) < 1e-3);

        // The car picks the user up and drives off towards Park Lane 4; the next poll is 10 s on.
        server.ride().move(id, 55750000, 37610000);
        server.ride().move(id, 55753000, 37605000);
        // Advancing the main looper by 10 s fires the next poll. That poll sees only the latest of
        // the two moves, 55.753, 37.605.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> Math.abs(car.getPosition().getLatitude() - 55.753) < 1e-6);
        // Once picked up, the user marker follows the car. The line now runs from the car to the
        // destination at 55.756, 37.60 instead of to the pickup.
        assertAt(55.753, 37.605, user.getPosition());
        line = map[0].getPolylines().get(0).getPoints();
        assertAt(55.753, 37.605, line.get(0));
        assertAt(55.756, 37.60, line.get(1));
    }

    @Test
    public void ownPriceForARunningOrderClosesOnceTheOrderCarriesIt() {
        signIn();
        long id = place(order(null, null, null, null));
        server.ride().assign(id, 7, 55760000, 37620000);
        CurrentActivity current = openCurrentOrders();
        tab(current, 0);
        // Answering an offer of 180 with the positive button opens PriceActivity in mode 2 rather
        // than sending an accept.
        server.ride().offer(id, 180);
        dialog(current, R.string.activity_order_status_title_status_accept).getActionButton(DialogAction.POSITIVE).performClick();
        Intent intent = started(current);
        assertEquals(2, intent.getIntExtra("mode", 0));
        PriceActivity activity = Robolectric.buildActivity(PriceActivity.class, intent).setup().get();
        EditorLayoutBinding views = EditorLayoutBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The editor shows the estimated range and an extra amount of 62, both passed through
        // their format strings.
        assertEquals(activity.getString(R.string.labelOrderFareFrom, "118-153"), views.textOne.getText().toString());
        assertEquals(activity.getString(R.string.labelOrderFareExtra, 62), views.textFive.getText().toString());

        // textThree opens the edit field, and textTwo sends the typed 140. The server then holds
        // 140 as the user's price with force 0, and the editor finishes.
        views.textThree.performClick();
        views.editText.setText("140");
        views.textTwo.performClick();
        waitFor(activity::isFinishing);
        assertEquals(140, (int) server.ride().find(UID, id).priceUser);
        assertEquals(0, (int) server.ride().find(UID, id).force);

        // Back on the orders, the price the user set is no change to accept.
        Robolectric.buildActivity(CurrentActivity.class).setup();
        // One second of looper time lets the reopened screen poll. An order that already carries
        // the user's own price must not raise a new accept dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both outcomes pass: no dialog was ever shown, or the last one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The shown page of the codes screen, once it shows its code (or none). */
    private static BookingBinding page(CodeActivity activity, int count, String code) {
        // The codes screen uses the plain tabs layout, and the page checked is the pager's current
        // item.
        ViewPager pager = FragmentTabsBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).pager;
        OrderPagerAdapter<?> adapter = (OrderPagerAdapter<?>) pager.getAdapter();
        // Waiting on both the page count and the message text lets callers wait for a page to
        // disappear or for another code to come forward.
        waitFor(() -> adapter.getCount() == count && adapter.getFragment(pager.getCurrentItem()).getView() != null
                && BookingBinding.bind(adapter.getFragment(pager.getCurrentItem()).getView()).messageText.getText().toString().equals(code));
        return BookingBinding.bind(adapter.getFragment(pager.getCurrentItem()).getView());
    }

    @Test
    public void codesAndGiftsSendTheChoiceAndTheMessage() {
        signIn();
        server.lists().seed(UID);   // trips done and a free ride: gifts and skipping are offered
        server.lists().balance(UID, 300, 50, 0);
        // The first gift submit below records gift 1. Choosing the second option later fails with
        // code_failed and leaves gift 1 in place.
        server.ride().addGift(1, 100);
        server.ride().addGift(2, 1000);
        long older = place(order(null, null, null, null));
        long newer = place(order(null, null, null, null));
        // Both orders get drivers, 8 and 7, so each has a code. The newer order is on tab 1.
        server.ride().assign(older, 8, 55760000, 37620000);
        server.ride().assign(newer, 7, 55760000, 37620000);
        CurrentActivity current = openCurrentOrders();
        tab(current, 1).codeText.performClick();
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class, started(current)).setup().get();

        // A page per code, the order's own one shown; the choices the balance allows.
        BookingBinding page = page(activity, 2, "C" + newer);
        // The type spinner offers three choices. Index 0 sends a cash sum, index 1 records type 2
        // with a gift id, and index 2 records type 3.
        assertEquals(3, page.typeSpinner.getCount());
        // The preset sum of 350 is what submitCountButton sends as cash.
        assertEquals("350", page.countInput.getText().toString());
        page.submitCountButton.performClick();
        waitFor(() -> server.ride().codeChoice(newer) != null);
        assertEquals(350, (int) server.ride().codeChoice(newer).cash);

        page.typeSpinner.setSelection(1);
        // The option button appears only after the spinner change has been handled, so the test
        // waits for it.
        waitFor(() -> page.submitOptionButton.getVisibility() == View.VISIBLE);
        page.submitOptionButton.performClick();
        waitFor(() -> server.ride().codeChoice(newer).type == 2);
        assertEquals(1L, (long) server.ride().codeChoice(newer).giftId);

        page.optionSpinner.setSelection(1);
        waitFor(() -> page.optionSpinner.getSelectedItemPosition() == 1);
        page.submitOptionButton.performClick();
        // The failure dialog is acknowledged, and the gift chosen earlier stays on the server.
        dialog(activity, R.string.code_failed).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1L, (long) server.ride().codeChoice(newer).giftId);

        page.typeSpinner.setSelection(2);
        // isShown is true only when the button and every ancestor are visible.
        waitFor(() -> page.submitSkipButton.isShown());
        page.submitSkipButton.performClick();
        waitFor(() -> server.ride().codeChoice(newer).type == 3);

        // Sending the message for the shown code removes its page and leaves the older order's
        // code. Sending that one too leaves a single page whose code is empty.
        page.messageButton.performClick();
        dialog(activity, R.string.code_message_title).getActionButton(DialogAction.POSITIVE).performClick();
        BookingBinding left = page(activity, 1, "C" + older);
        left.messageButton.performClick();
        dialog(activity, R.string.code_message_title).getActionButton(DialogAction.POSITIVE).performClick();
        BookingBinding none = page(activity, 1, "");
        none.typeSpinner.setSelection(2);
        waitFor(() -> none.submitSkipButton.isShown());
        // With no code left, skipping ends in the service-unavailable dialog.
        none.submitSkipButton.performClick();
        dialog(activity, R.string.common_dialog_title_service_unavailable);
    }

    @Test
    public void cancelAsksFirstAndRepeatStartsFromTheNewestOrder() {
        signIn();
        long older = place(order("Ring twice", null, null, null));
        ApiMessages.OrderRequest newer = order("Gate 3", null, null, null);
        // The newer order starts from Station Square with its own coordinates, so the repeated
        // booking can be traced to it.
        newer.address = "Station Square";
        newer.lat = 55744000;
        newer.lon = 37628000;
        long newest = place(newer);
        CurrentActivity activity = openCurrentOrders();

        // Tab 0 holds the older order. The cancel is confirmed in a dialog first; afterwards the
        // server no longer finds the order, one tab remains and the strip hides.
        tab(activity, 0).cancelButton.performClick();
        dialog(activity, R.string.order_cancel).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> tabs(activity).pager.getAdapter().getCount() == 1);
        assertNull(server.ride().find(UID, older));
        assertEquals(View.GONE, tabs(activity).tabs.getVisibility());

        // The subtitle repeats the newest order. It puts that order's comment into the intent and
        // its pickup into AppSession's address.
        waitFor(() -> tabs(activity).subtitle.getVisibility() == View.VISIBLE);
        tabs(activity).subtitle.performClick();
        Intent repeat = started(activity);
        assertEquals(OrderActivity.class.getName(), repeat.getComponent().getClassName());
        assertEquals("Gate 3", repeat.getStringExtra("comment"));
        assertEquals("Station Square", AppSession.getInstance().getAddressFrom().text);
        assertEquals(55744000, AppSession.getInstance().getAddressFrom().lat);
        // The form fills for the group the server picks, though the catalogs here came without one.
        FormItemBinding form = FormItemBinding.bind(((ViewGroup) Robolectric.buildActivity(OrderActivity.class, repeat)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0));
        // rowFive turning visible marks the form as filled. The pickup label joins town and
        // address, and the class reads "Economy".
        waitFor(() -> form.rowFive.getVisibility() == View.VISIBLE);
        assertEquals("Riverton Station Square", form.labelOne.getText().toString());
        assertEquals("Economy", form.labelThree.getText().toString());
        // Fewer than five group requests reached the server while the form filled.
        assertTrue(server.received().stream().filter(request -> request.groupsRequest != null).count() < 5);

        // Tapping the title finishes the screen at once.
        tabs(activity).title.performClick();
        assertTrue(activity.isFinishing());
        // Opened right after booking, back leads to a new booking.
        CurrentActivity booked = Robolectric.buildActivity(CurrentActivity.class,
                new Intent(app, CurrentActivity.class).putExtra("orderId", newest)).setup().get();
        // When CurrentActivity is opened with an orderId extra, as right after booking, back
        // starts AddressFromActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops the activities
        // above it.
        booked.getOnBackPressedDispatcher().onBackPressed();
        Intent back = started(booked);
        assertEquals(AddressFromActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void paymentSwitchSendsTheCardAndSumAndOffSendsZeros() {
        signIn();
        // The card ending 1111 holds 500, more than the order's price of 140.
        long card = server.partners().addCard(UID, "1111");
        server.partners().cards(UID).get(0).cash = 500;
        ApiMessages.OrderRequest priced = order(null, null, null, null);
        priced.price = 140;
        long id = place(priced);
        CurrentActivity activity = openCurrentOrders();
        FragmentOrderBinding tab = tab(activity, 0);
        waitFor(() -> tab.paymentLayout.getVisibility() == View.VISIBLE);

        // The cards are fetched on the first tap, then the card pays at most the order's price.
        tab.paymentSwitch.performClick();
        // Confirming order_payment_5 sends the card id and 140 to the server fields radugaId and
        // radugaCash, and shows the card row.
        dialog(activity, R.string.order_payment_5).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> tab.cardLayout.getVisibility() == View.VISIBLE);
        assertEquals(card, (long) server.ride().find(UID, id).radugaId);
        assertEquals(140, (int) server.ride().find(UID, id).radugaCash);
        assertEquals("Card 1111", tab.cardNameText.getText().toString());
        assertEquals(activity.getString(R.string.general_sum, 140), tab.cardSumText.getText().toString());

        // Switching off asks through order_payment_4, sends zeros for both fields and hides the
        // card row.
        tab.paymentSwitch.performClick();
        dialog(activity, R.string.order_payment_4).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> tab.cardLayout.getVisibility() == View.GONE);
        assertEquals(0L, (long) server.ride().find(UID, id).radugaId);
        assertEquals(0, (int) server.ride().find(UID, id).radugaCash);
    }

    @Test
    public void everyEndedOrderWithACarGetsItsOwnRating() {
        signIn();
        long cancelled = place(order(null, null, null, null));
        long finished = place(order(null, null, null, null));
        // Driver 8 goes to the order that will be cancelled and driver 7 to the one that finishes,
        // so each stored rating can be matched to its order.
        server.ride().assign(cancelled, 8, 55760000, 37620000);
        server.ride().assign(finished, 7, 55760000, 37620000);
        CurrentActivity activity = openCurrentOrders();
        tab(activity, 0);

        // Asked to wait, the user cancels after a confirm.
        server.ride().stage(cancelled, 2);
        // Declining the confirm leads to an order-changed dialog, and its positive answer removes
        // the order on the server.
        dialog(activity, R.string.activity_order_status_title_status_confirm).getActionButton(DialogAction.NEGATIVE).performClick();
        dialog(activity, R.string.common_dialog_title_order_changed).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> server.ride().find(UID, cancelled) == null);
        // The other order is finished only after the cancel has gone through.
        server.ride().finish(finished);

        // The first rating dialog is for driver 8, from the cancelled order.
        MaterialDialog first = dialog(activity, R.string.activity_order_status_title_rate);
        ((RatingView) first.getCustomView()).setRating(2, "Late");
        first.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "2 Late".equals(server.lists().rating(UID, 8)));
        // Both rating dialogs share a title, so the test first waits for a different dialog object
        // to be showing before matching the title again.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog second = dialog(activity, R.string.activity_order_status_title_rate);
        ((RatingView) second.getCustomView()).setRating(5, "");
        second.getActionButton(DialogAction.POSITIVE).performClick();
        // An empty comment is stored as "5 " with its trailing space, and driver 8's earlier
        // rating is left as it was.
        waitFor(() -> server.lists().rating(UID, 7).startsWith("5 "));
        assertEquals("2 Late", server.lists().rating(UID, 8));
        waitFor(activity::isFinishing);
    }
}
