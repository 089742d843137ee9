package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.messages.ApiMessages;
import app.data.Address;
import app.data.Order;
import app.data.AppSession;
import app.data.VersionInfo;
import app.list.PlaceSuggestion;
import app.ui.binding.FormItemBinding;
import app.ui.binding.MapPanelBinding;
import app.ui.binding.MapScreenBinding;
import app.ui.binding.RecyclerListBinding;
import app.ui.binding.SearchFormBinding;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.Badgeable;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Booking a ride: pickup and destination on the map, typed addresses, the order form. */
public class BookingTest extends AppTest {

    /** Starts the screen with location on (both providers) or off, as the user has set it. */
    private <T extends Activity> T open(Class<T> type, Intent intent, boolean location) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, location);
        return controller.start().postCreate(null).resume().visible().windowFocusChanged(true).get();
    }

    private static void fix(Activity activity, double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return (T) field.get(owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null)
                        throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Lays out a list as its window would, so that its rows exist. */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** Taps the item of a list dialog, as the user would. */
    private static void pick(MaterialDialog dialog, int index) {
        RecyclerView list = dialog.getRecyclerView();
        layout(list);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** The user's drag of the map onto the point. */
    private static void drag(Activity activity, String map, double lat, double lon) {
        waitFor(() -> field(activity, map) != null);
        BookingTest.<MapboxMap>field(activity, map).dragCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void pickupOnTheMap() {
        signIn();
        AddressFromActivity activity = open(AddressFromActivity.class, null, true);
        MapScreenBinding binding = field(activity, "binding");
        assertEquals(app.getString(R.string.firstly), text(dialog().getTitleView()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> field(activity, "map") != null);
        fix(activity, 55.7516, 37.6141);
        waitFor(() -> text(binding.titleView).equals("Main Street 9"));
        // The chips: the open groups of the town (Cargo is closed), the first one chosen.
        waitFor(() -> binding.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(1, AppSession.getInstance().getGroupId());
        assertEquals(1, AppSession.getInstance().getTownId());

        drag(activity, "map", 55.7501, 37.6101);
        waitFor(() -> text(binding.titleView).equals("Main Street 1"));
        binding.labelTwo.performClick();
        assertEquals(app.getString(R.string.choose_address), text(dialog().getTitleView()));
        pick(dialog(), 1);
        assertEquals(OrderActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("Main Street 1 2п", AppSession.getInstance().getAddressFrom().text);
    }

    @Test
    public void pickupForTheFormGetsTheRoutePrice() {
        signIn();
        AppSession session = AppSession.getInstance();
        session.setAddressFrom(new Address("Main Street 9", "Riverton", 1, 55751500, 37614000, 1));
        session.setDestination(new Address("Hill Road 2", "Hillside", 2, 55900000, 37900000, 1));
        session.setTownId(1);
        AddressFromActivity activity = open(AddressFromActivity.class, new Intent(app, AddressFromActivity.class).putExtra("mode", 1), true);
        MapScreenBinding binding = field(activity, "binding");
        assertEquals("Main Street 9", text(binding.titleView));

        drag(activity, "map", 55.7560, 37.6000);
        waitFor(() -> text(binding.titleView).equals("Park Lane 4"));
        waitFor(() -> field(activity, "zone") != null);
        binding.labelTwo.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Park Lane 4", session.getAddressFrom().text);
        VersionInfo price = session.getVersionInfo();
        assertTrue(price.major > 100);
        assertEquals(price.major * 13 / 10, price.patch);
        assertEquals(price.major * 8 / 10, price.minor);
    }

    @Test
    public void pickupWithoutLocationOrSignIn() {
        AddressFromActivity activity = open(AddressFromActivity.class, null, false);
        MapScreenBinding binding = field(activity, "binding");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> AppSession.getInstance().isAuthRequired());
        // The app asks to turn location on; the user declines.
        waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.your_place), text(binding.titleView));
        assertEquals(app.getString(R.string.not_find_you), text(dialog().getTitleView()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(AuthActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        drag(activity, "map", 55.7516, 37.6141);
        // The town is not known without a fix: the address shows with it.
        waitFor(() -> text(binding.titleView).equals("Riverton Main Street 9"));
        binding.labelTwo.performClick();
        assertEquals(AuthActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The first-use dialog was seen: it does not come again.
        int shown = ShadowDialog.getShownDialogs().size();
        open(AddressFromActivity.class, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerEntriesAndBadges() {
        signIn();
        String uid = Prefs.getString("uid", "e4fc23af-d6f1-4af1-a0af-545802bb01e2");
        server.booking().setUnread(uid, 2, 3);
        server.orders(uid).add(new ApiMessages.CurrentResponse.CurrentOrder());
        Order running = new Order();
        ApiMessages.CurrentResponse.CurrentOrder data = new ApiMessages.CurrentResponse.CurrentOrder();
        data.id = 7L;
        running.setFrom(data);
        running.setActive(true);
        AppSession.getInstance().setOrders(new ArrayList<>(Collections.singletonList(running)));
        AddressFromActivity activity = open(AddressFromActivity.class, null, true);
        MapScreenBinding binding = field(activity, "binding");
        Drawer drawer = field(activity, "drawer");
        // The entry that user info adds (money: the user has orders behind him) and the badges.
        waitFor(() -> drawer.getDrawerItem(7L) != null);
        waitFor(() -> ((Badgeable) drawer.getDrawerItem(5L)).getBadge() != null);
        assertEquals("3", ((Badgeable) drawer.getDrawerItem(5L)).getBadge().getText().toString());
        assertEquals("2", ((Badgeable) drawer.getDrawerItem(6L)).getBadge().getText().toString());
        assertEquals(View.VISIBLE, binding.actionIcon.getVisibility());

        Class<?>[] screens = {CurrentActivity.class, FavoritesActivity.class, HistoryActivity.class, UserInfoActivity.class,
                MessagesActivity.class, PromoActivity.class, CodeActivity.class, RadugaActivity.class, PartnersActivity.class,
                BarcodeActivity.class};
        long[] entries = {1, 2, 3, 4, 5, 6, 7, 9, 11, 12};
        RecyclerView list = drawer.getRecyclerView();
        for (int i = 0; i < entries.length; i++) {
            binding.iconThree.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            layout(list);
            list.findViewHolderForAdapterPosition(drawer.getPosition(entries[i])).itemView.performClick();
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
    }

    /** A pickup chosen in town 1 (the user's town) with its group. */
    private static AppSession pickup(int groupId) {
        AppSession session = AppSession.getInstance();
        session.setTownId(1);
        session.setAddressFrom(new Address("Main Street 9", "Riverton", 1, 55751500, 37614000, 1));
        session.setGroupId(groupId);
        return session;
    }

    @Test
    public void destinationOnTheMap() {
        signIn();
        AppSession session = pickup(1);
        AddressToActivity activity = open(AddressToActivity.class, null, true);
        MapPanelBinding binding = field(activity, "binding");
        assertEquals(app.getString(R.string.booking_set_address), text(binding.labelTwo));

        drag(activity, "mapboxMap", 55.9001, 37.9001);
        waitFor(() -> text(binding.titleView).equals("Hillside Hill Road 2"));
        MapboxMap map = field(activity, "mapboxMap");
        waitFor(() -> map.getPolylines().size() == 1);
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(2, line.size());
        assertEquals(55.7515, line.get(0).getLatitude(), 1e-6);
        assertEquals(37.9, line.get(1).getLongitude(), 1e-6);
        assertEquals(app.getString(R.string.booking_confirm), text(binding.labelTwo));

        // Pin mode shows the whole trip with the destination's pin; back leaves it.
        binding.layoutFive.performClick();
        assertEquals(2, map.getMarkers().size());
        assertEquals(View.GONE, binding.footerLayout.getVisibility());
        binding.layoutThree.performClick();
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals(View.VISIBLE, binding.footerLayout.getVisibility());

        binding.labelTwo.performClick();
        assertEquals(PriceActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("Hill Road 2", session.getDestination().text);
        assertTrue(session.getVersionInfo().major > 100);
    }

    @Test
    public void destinationForTheFormWithoutRoute() {
        signIn();
        // Shuttle runs in Hillside only: there is no price from Riverton.
        AppSession session = pickup(4);
        session.setDestination(new Address("Hill Road 2", "Hillside", 2, 55900000, 37900000, 1));
        AddressToActivity activity = open(AddressToActivity.class, new Intent(app, AddressToActivity.class).putExtra("mode", 1), true);
        MapPanelBinding binding = field(activity, "binding");
        assertEquals("Hillside Hill Road 2", text(binding.titleView));

        binding.layoutTwo.performClick();
        assertEquals(View.GONE, binding.titleView.getVisibility());
        assertEquals(app.getString(R.string.booking_set_address), text(binding.labelTwo));

        drag(activity, "mapboxMap", 55.9051, 37.9101);
        waitFor(() -> text(binding.titleView).equals("Hillside Lake View 7"));
        waitFor(() -> binding.labelTwo.getVisibility() == View.VISIBLE && binding.toolbarBinding.progressLayout.getVisibility() != View.VISIBLE);
        binding.labelTwo.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Lake View 7", session.getDestination().text);
        assertNull(session.getVersionInfo());
    }

    /** Picks a row of the field's dropdown, as the user's tap would. */
    private static void choose(AutoCompleteTextView field, int index) {
        // The window of a Robolectric activity reports GONE, so the framework does not open the
        // dropdown when the adapter fills: open it as it would.
        field.showDropDown();
        ListPopupWindow popup = field(field, "mPopup");
        layout(popup.getListView());
        popup.performItemClick(index);
    }

    private AddressEditActivity edit(Address address, int type) {
        AppSession.getInstance().setPendingAddress(address);
        return open(AddressEditActivity.class, new Intent(app, AddressEditActivity.class).putExtra("type", type), true);
    }

    @Test
    public void typedAddress() {
        signIn();
        AppSession session = pickup(1);
        AddressEditActivity activity = edit(session.getAddressFrom(), 1);
        SearchFormBinding binding = field(activity, "binding");
        assertEquals("Riverton", text(binding.townInput));
        // The verified address brings the points near it.
        waitFor(() -> binding.addressInput.getAdapter().getCount() == 2);
        assertEquals("Main Street 1", ((PlaceSuggestion) binding.addressInput.getAdapter().getItem(0)).text);

        binding.townInput.requestFocus();
        binding.townInput.setText("hil");
        waitFor(() -> binding.townInput.getAdapter().getCount() == 1);
        choose(binding.townInput, 0);
        assertEquals("Hillside", text(binding.townInput));
        binding.addressInput.requestFocus();
        binding.addressInput.setText("la");
        binding.addressInput.append("k");
        waitFor(() -> binding.addressInput.getAdapter().getCount() == 1);
        choose(binding.addressInput, 0);
        assertEquals("Lake View, ", text(binding.addressInput));
        binding.addressInput.append("7");
        binding.checkButton.performClick();
        waitFor(activity::isFinishing);
        Address typed = session.getPendingAddress();
        assertEquals("Lake View 7", typed.text);
        assertEquals(2, typed.townId);
        assertEquals(55905000, typed.lat);
        assertEquals(1, typed.status);
    }

    @Test
    public void addressCheckAnswers() {
        signIn();
        AppSession session = pickup(1);
        AddressEditActivity activity = edit(new Address("", "Riverton", 1, 0, 0, 0), 1);
        SearchFormBinding binding = field(activity, "binding");
        // Unknown street: an error; the user goes on editing.
        binding.addressInput.setText("Nowhere Road 1");
        binding.checkButton.performClick();
        waitFor(() -> dialog() != null && text(dialog().getContentView()).equals(app.getString(R.string.err_check_address)));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Known street, unknown house: not verified; cancel edits on.
        binding.addressInput.setText("Main Street 5");
        binding.checkButton.performClick();
        waitFor(() -> text(dialog().getContentView()).equals(app.getString(R.string.msg_not_verified, app.getString(R.string.type_from))));
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(!activity.isFinishing());
        // A house with entrances: the entrance is chosen.
        binding.addressInput.setText("Main Street 1");
        binding.checkButton.performClick();
        waitFor(() -> text(dialog().getTitleView()).equals(app.getString(R.string.title_front)));
        pick(dialog(), 2);
        assertTrue(activity.isFinishing());
        assertEquals("Main Street 1 3п", session.getPendingAddress().text);

        // Not verified, and the user keeps it.
        activity = edit(new Address("", "Riverton", 1, 55752000, 37615000, 0), 2);
        binding = field(activity, "binding");
        binding.addressInput.setText("Main Street 5");
        binding.checkButton.performClick();
        waitFor(() -> text(dialog().getContentView()).equals(app.getString(R.string.msg_not_verified, app.getString(R.string.type_to))));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        Address kept = session.getPendingAddress();
        assertEquals("Main Street 5", kept.text);
        assertEquals(3, kept.status);
        assertEquals(55752000, kept.lat);
    }

    private static final String UID = "e4fc23af-d6f1-4af1-a0af-545802bb01e2";

    /** The draft as the map screens leave it: pickup, destination and the route's fare. */
    private static AppSession trip() {
        AppSession session = pickup(1);
        session.setDestination(new Address("Hill Road 2", "Hillside", 2, 55900000, 37900000, 1));
        session.setVersionInfo(new VersionInfo(300, 240, 390, null));
        return session;
    }

    @Test
    public void orderForm() {
        signIn();
        AppSession session = trip();
        session.setSelectedCarTypeId(2);
        session.setSelectedIds(new ArrayList<>(Arrays.asList(1, 2)));
        session.setAdvSelectedIds(new ArrayList<>(Collections.singletonList(2)));
        OrderActivity activity = open(OrderActivity.class, null, true);
        FormItemBinding binding = field(activity, "binding");
        assertEquals(View.GONE, binding.hintText.getVisibility());
        // The catalogs it lacks come, and the rows show the draft.
        waitFor(() -> binding.rowFive.getVisibility() == View.VISIBLE);
        assertEquals("Main Street 9", text(binding.labelOne));
        assertEquals("Hillside Hill Road 2", text(binding.labelTwo));
        assertEquals("Economy", text(binding.labelThree));
        assertEquals("Hatchback", text(binding.labelSix));
        assertEquals("Child seat, Pet in the car", text(binding.labelFour));
        assertEquals("Quiet ride", text(binding.labelFive));
        assertEquals(app.getString(R.string.order_fare, app.getString(R.string.order_fare_from) + " 300-390"), text(binding.captionText));

        View[] rows = {binding.rowOne, binding.rowTwo, binding.rowThree, binding.rowSix, binding.rowFour, binding.rowFive};
        Class<?>[] screens = {AddressFromActivity.class, AddressToActivity.class, GroupsActivity.class, CarTypeActivity.class,
                CarServicesActivity.class, CarServicesAdvActivity.class};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }

        binding.editField.setText("Gate 3");
        binding.hintText.performClick();
        Intent current = nextStarted(activity);
        assertEquals(CurrentActivity.class.getName(), current.getComponent().getClassName());
        ApiMessages.CurrentResponse.CurrentOrder order = server.orders(UID).get(0);
        assertEquals(order.id.longValue(), current.getLongExtra("orderId", 0));
        assertEquals("Main Street 9", order.address);
        assertEquals("Hill Road 2", order.addressTo[0].address);
        assertEquals("Gate 3", order.comment);
        assertEquals(2, order.carType.intValue());
        assertEquals(Arrays.asList(1, 2), Arrays.asList(order.carService));
        assertEquals(Collections.singletonList(2), Arrays.asList(order.carServicesAdv));
    }

    @Test
    public void extraDestination() {
        signIn();
        pickup(1);
        OrderActivity form = open(OrderActivity.class, null, true);
        FormItemBinding formBinding = field(form, "binding");
        waitFor(() -> formBinding.hintText.getVisibility() == View.VISIBLE);
        formBinding.hintText.performClick();
        assertEquals(DestinationsActivity.class.getName(), nextStarted(form).getComponent().getClassName());

        DestinationsActivity activity = open(DestinationsActivity.class, null, true);
        RecyclerListBinding binding = field(activity, "binding");
        layout(binding.list);
        assertEquals(3, binding.list.getAdapter().getItemCount());
        RecyclerView.ViewHolder none = binding.list.findViewHolderForAdapterPosition(0);
        assertEquals(app.getString(R.string.index_destinations_no_destination), text((TextView) none.itemView.findViewById(R.id.label_view_4)));
        binding.list.findViewHolderForAdapterPosition(1).itemView.performClick();
        binding.title.performClick();
        Intent current = nextStarted(activity);
        assertEquals(CurrentActivity.class.getName(), current.getComponent().getClassName());
        assertEquals(1, AppSession.getInstance().getDestinationId());
        assertEquals(server.orders(UID).get(0).id.longValue(), current.getLongExtra("orderId", 0));
    }
}
