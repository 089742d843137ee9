package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.api.messages.ApiMessages;
import app.api.messages.ApiMessages.CurrentResponse.CurrentOrder;
import app.booking.OrderFragment;
import app.data.AppSession;
import app.data.CarService;
import app.pager.OrderPagerAdapter;
import app.ui.binding.FragmentOrderBinding;
import app.ui.binding.FragmentTabsDetailBinding;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The ride in progress: current orders, the order-state dialogs, the car on the map, codes. */
public class RideTest extends AppTest {
    private static final String UID = "e4fc23af-d6f1-4af1-a0af-545802bb01e2";

    /** An order from Main Street 1 to Park Lane 4 (Riverton), as the booking screens send it. */
    private static CurrentOrder order(String comment, Integer carType, Integer[] services, Integer[] extras) {
        CurrentOrder order = new CurrentOrder();
        order.address = "Main Street 1";
        order.town = "Riverton";
        order.townId = 1;
        order.lat = 55750000;
        order.lon = 37610000;
        ApiMessages.AddressPoint to = new ApiMessages.AddressPoint();
        to.address = "Park Lane 4";
        to.town = "Riverton";
        to.townId = 1;
        to.lat = 55756000;
        to.lon = 37600000;
        order.addressTo = new ApiMessages.AddressPoint[] {to};
        order.comment = comment;
        order.carType = carType;
        order.carService = services;
        order.carServicesAdv = extras;
        return order;
    }

    /** The signed-in user opens the app: the launcher finds running orders and opens them. */
    private CurrentActivity openCurrentOrders() {
        AppSession session = AppSession.getInstance();
        session.setCarTypes(new ArrayList<>(Arrays.asList(new CarService(1, 1, 3, "Sedan"))));
        session.setCarServices(new ArrayList<>(Arrays.asList(new CarService(1, 1, 0, "Child seat"),
                new CarService(2, 1, 0, "Pet in the car"))));
        session.setCarServicesAdv(new ArrayList<>(Arrays.asList(new CarService(1, 1, 0, "Non-smoking driver"))));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(CurrentActivity.class.getName()));
        return Robolectric.buildActivity(CurrentActivity.class, next[0]).setup().get();
    }

    private static FragmentTabsDetailBinding tabs(Activity activity) {
        return FragmentTabsDetailBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The shown tab, once it shows its order. */
    private static FragmentOrderBinding tab(CurrentActivity activity, int position) {
        ViewPager pager = tabs(activity).pager;
        pager.setCurrentItem(position, false);
        waitFor(() -> pager.getAdapter().getCount() > position
                && ((OrderPagerAdapter<?>) pager.getAdapter()).getFragment(position).getView() != null
                && FragmentOrderBinding.bind(((OrderPagerAdapter<?>) pager.getAdapter()).getFragment(position).getView())
                        .statusText.getText().length() > 0);
        return FragmentOrderBinding.bind(((OrderPagerAdapter<?>) pager.getAdapter()).getFragment(position).getView());
    }

    private static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void currentOrdersShowEachOrderAndOpenItsActions() {
        signIn();
        server.ride().setWallet(UID, 300, 50, 0, 0, 0);
        long searching = server.ride().addOrder(UID, order("Ring twice", 1, new Integer[] {1, 2}, new Integer[] {1}));
        long coming = server.ride().addOrder(UID, order(null, null, null, null));
        server.ride().assign(coming, 7, 55760000, 37620000);
        server.ride().offer(coming, 250);

        CurrentActivity activity = openCurrentOrders();
        assertEquals(View.VISIBLE, tabs(activity).tabs.getVisibility());

        FragmentOrderBinding first = tab(activity, 0);
        assertEquals(activity.getString(R.string.order_status_0), first.statusText.getText().toString());
        assertEquals("Riverton Main Street 1", first.addressText.getText().toString());
        assertEquals("Riverton Park Lane 4", first.routeText.getText().toString());
        assertEquals("Ring twice", first.commentText.getText().toString());
        assertEquals("Sedan", first.tariffText.getText().toString());
        assertEquals("Child seat, Pet in the car", first.optionsText.getText().toString());
        assertEquals("Non-smoking driver", first.extrasText.getText().toString());
        assertEquals("Fare: about 100-150 RUB", first.carText.getText().toString());

        FragmentOrderBinding second = tab(activity, 1);
        assertEquals(activity.getString(R.string.order_status_1), second.statusText.getText().toString());
        assertEquals("A123BC", second.driverNameText.getText().toString());
        assertEquals("Skoda Octavia", second.carModelText.getText().toString());
        assertEquals("Fare: 250 RUB", second.carText.getText().toString());
        assertEquals("C" + coming, second.codeText.getText().toString());

        second.callButton.performClick();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09001234567", dial.getDataString());
        second.carStateButton.performClick();
        assertEquals(coming, started(activity).getLongExtra("orderId", 0));
        second.codeText.performClick();
        assertEquals("C" + coming, started(activity).getStringExtra("code"));
        waitFor(() -> second.priceButton.getVisibility() == View.VISIBLE);
        second.priceButton.performClick();
        Intent price = started(activity);
        assertEquals(PriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals(2, price.getIntExtra("mode", 0));
        assertEquals(coming, price.getLongExtra("id", 0));
    }
}
