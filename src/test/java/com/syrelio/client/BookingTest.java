/*
 * Books rides through the map, address, form and picker screens against the test server, and
 * checks both the draft kept in AppSession and the orders the server records. Screens start
 * through start(), which grants the location permissions and sets both providers between create
 * and start. Tests reach private bindings and maps by reflection through field(), seed the session
 * with pickup(), trip() and running(), and wait on the main looper with waitFor() while the server
 * answers. Rows of lists and dropdowns are tapped only after layout(), since a list has no row
 * views until it is measured and laid out.
 */
package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.api.messages.ApiMessages.CurrentResponse.CurrentOrder;
import app.barcode.QrResult;
import app.data.Address;
import app.data.AppSession;
import app.data.Order;
import app.data.OrderItem;
import app.data.VehicleInfo;
import app.data.VersionInfo;
import app.list.CheckableItem;
import app.list.PlaceSuggestion;
import app.scan.ScanExtras;
import app.ui.binding.EditorLayoutBinding;
import app.ui.binding.FormItemBinding;
import app.ui.binding.MapPanelBinding;
import app.ui.binding.MapScreenBinding;
import app.ui.binding.RecyclerCardBinding;
import app.ui.binding.RecyclerListBinding;
import app.ui.binding.RecyclerPanelBinding2;
import app.ui.binding.RecyclerScreenBinding;
import app.ui.binding.SearchFormBinding;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.Badgeable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Booking a ride: pickup and destination on the map, typed addresses, the order form. The stand-in
 * server's places: stubs/server/booking.txt (Main Street 1 has entrances, so has Hill Road 2).
 */
public class BookingTest extends AppTest {

    /** Starts the screen with location on (both providers) or off, as the user has set it. */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent, boolean location) {
        // Both permissions are granted before the activity is built, so any check the screen makes
        // while it starts finds them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only create runs here, so the providers are already set when the screen starts.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, location);
        // The rest of the lifecycle of a shown screen; windowFocusChanged(true) gives the activity
        // focus as a device window would.
        return controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Location is on, the case for every test that does not test its absence.
        return start(type, intent, true).get();
    }

    private Intent mode(Class<?> type, int mode) {
        // The tests that pass mode 1 expect the screen to finish back to the form rather than
        // start the next screen.
        return new Intent(app, type).putExtra("mode", mode);
    }

    private static void fix(Activity activity, double lat, double lon) {
        // A GPS fix with 10 m accuracy, stamped with the current time and delivered through the
        // shadow location manager as if the device had found it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The user's drag of the map onto the point. */
    private static void drag(Activity activity, String map, double lat, double lon) {
        // The map field stays null until the screen has its map, so the drag waits for it.
        waitFor(() -> field(activity, map) != null);
        BookingTest.<MapboxMap>field(activity, map).dragCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        // The lookup walks up from the owner's class so that a field declared in a superclass is
        // found; it ends by returning, or by throwing AssertionError at a class with no
        // superclass.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (ReflectiveOperationException e) {
                if (type.getSuperclass() == null)
                    throw new AssertionError(e);
            }
        }
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent off the activity's queue, so one call consumes
        // one start and a later call sees only the newer ones.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The comparison is by class name, so the intent must name its component.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static MaterialDialog dialog() {
        // The latest dialog shown, which is why tests call this right after the action that opens
        // the dialog they mean.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(DialogAction button) {
        dialog().getActionButton(button).performClick();
    }

    private static void waitForDialog(String content) {
        // Before any dialog shows, dialog() is null, so that is checked before the content is
        // read.
        waitFor(() -> dialog() != null && text(dialog().getContentView()).equals(content));
    }

    /** Lays out a list as its window would, so that its rows exist. */
    private static void layout(View list) {
        // A fixed 480 by 1600 size, large enough that the short lists used here get a view for
        // each row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    private static void tapRow(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition gives no holder for a row that was not laid out, which
        // layout() above avoids.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks a row of the field's dropdown, as the user's tap would. */
    private static void choose(AutoCompleteTextView field, int index) {
        // A Robolectric window reports GONE, so the framework does not open the dropdown when the
        // adapter fills: open it as it would.
        field.showDropDown();
        // mPopup is the framework's private popup of the field, read by reflection because the
        // field has no accessor for it.
        ListPopupWindow popup = field(field, "mPopup");
        layout(popup.getListView());
        // The click goes through the field's item listener, so the text and the screen's choice
        // update as they would on a tap.
        popup.performItemClick(index);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static boolean idle(View progress) {
        // Anything but VISIBLE counts as idle, so both GONE and INVISIBLE end a wait.
        return progress.getVisibility() != View.VISIBLE;
    }

    /** A pickup chosen in town 1 (the user's town) with its group. */
    private static AppSession pickup(int groupId) {
        AppSession session = AppSession.getInstance();
        session.setTownId(1);
        // Coordinates are in millionths of a degree: 55751500 and 37614000 are 55.7515 and 37.614,
        // which is where the route drawn in destinationOnTheMap starts.
        session.setAddressFrom(new Address("Main Street 9", "Riverton", 1, 55751500, 37614000, 1));
        session.setGroupId(groupId);
        return session;
    }

    /** The draft as the map screens leave it: pickup, destination and the route's fare. */
    private static AppSession trip() {
        AppSession session = pickup(1);
        session.setDestination(new Address("Hill Road 2", "Hillside", 2, 55900000, 37900000, 1));
        // The form shows this fare as 300-390.
        session.setVersionInfo(new VersionInfo(300, 240, 390, null));
        return session;
    }

    /** An order of this user that runs, as the last current_response told. */
    private static void running() {
        // Only the id is set; one active order in the session makes the user's next order a second
        // one.
        CurrentOrder data = new CurrentOrder();
        data.id = 7L;
        Order order = new Order();
        order.setFrom(data);
        order.setActive(true);
        AppSession.getInstance().setOrders(new ArrayList<>(Collections.singletonList(order)));
    }

    @Test
    public void pickupOnTheMap() {
        signIn();
        ActivityController<AddressFromActivity> controller = start(AddressFromActivity.class, null, true);
        AddressFromActivity activity = controller.get();
        MapScreenBinding binding = field(activity, "binding");
        // On the first run the screen opens with the first-use dialog, and pressing its positive
        // button lets the screen go on.
        assertEquals(app.getString(R.string.firstly), text(dialog().getTitleView()));
        press(DialogAction.POSITIVE);

        waitFor(() -> field(activity, "map") != null);
        controller.pause().stop().restart().start().resume();   // left while it looks for the user
        // A fix near Main Street 9: the title shows the address that the server places at that
        // point.
        fix(activity, 55.7516, 37.6141);
        waitFor(() -> text(binding.titleView).equals("Main Street 9"));
        // The chips: the open groups of the town (Cargo is closed), the first one chosen.
        waitFor(() -> binding.recyclerView.getAdapter().getItemCount() == 2);
        // The first open group is chosen, and the fix puts the user in town 1.
        assertEquals(1, AppSession.getInstance().getGroupId());
        assertEquals(1, AppSession.getInstance().getTownId());

        // A drag, not a new fix, moves the pickup; Main Street 1 has entrances, so confirming it
        // asks for one.
        drag(activity, "map", 55.7501, 37.6101);
        waitFor(() -> text(binding.titleView).equals("Main Street 1"));
        binding.labelTwo.performClick();
        assertEquals(app.getString(R.string.choose_address), text(dialog().getTitleView()));
        // Row 1 is the second entrance, so the pickup text gains that entrance's label, as row 2
        // gives the third in addressCheckAnswers.
        tapRow(dialog().getRecyclerView(), 1);
        started(activity, OrderActivity.class);
        assertEquals("Main Street 1 2п", AppSession.getInstance().getAddressFrom().text);
    }

    @Test
    public void pickupForTheFormGetsTheRoutePrice() {
        signIn();
        AppSession session = trip();
        // With no price in the draft, the screen has to price the route itself.
        session.setVersionInfo(null);
        AddressFromActivity activity = open(AddressFromActivity.class, mode(AddressFromActivity.class, 1));
        MapScreenBinding binding = field(activity, "binding");
        // The pickup from the session shows at once, and because it is in the user's town no town
        // name is prefixed.
        assertEquals("Main Street 9", text(binding.titleView));

        drag(activity, "map", 55.9051, 37.9101);
        // A pickup in another town gets its town prefixed to the title; the wait also needs the
        // spinner gone while the route price loads.
        waitFor(() -> text(binding.titleView).equals("Hillside Lake View 7") && idle(binding.contentBinding.progressLayout));
        binding.labelTwo.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Lake View 7", session.getAddressFrom().text);
        // Priced by Hillside's tariff; a pickup in another town drops the destination.
        VersionInfo price = session.getVersionInfo();
        // Integer arithmetic: a default of 100 gives a maximum of 100 * 13 / 10 = 130 and a
        // minimum of 100 * 8 / 10 = 80.
        assertTrue(price.priceDefault > 90 && price.priceMax == price.priceDefault * 13 / 10 && price.priceMin == price.priceDefault * 8 / 10);
        assertNull(session.getDestination());
    }

    @Test
    public void pickupWithoutLocationOrSignIn() {
        // With no signIn() no uid is stored, so the session soon needs auth; location is off.
        AddressFromActivity activity = start(AddressFromActivity.class, null, false).get();
        MapScreenBinding binding = field(activity, "binding");
        press(DialogAction.POSITIVE);
        waitFor(() -> AppSession.getInstance().isAuthRequired());
        // The app asks to turn location on; the user declines.
        waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // The decline reaches the activity as RESULT_CANCELED for the request code of the app's
        // own request.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.your_place), text(binding.titleView));
        assertEquals(app.getString(R.string.not_find_you), text(dialog().getTitleView()));
        press(DialogAction.POSITIVE);
        // After the not-found dialog, a signed-out user is sent to sign in.
        started(activity, AuthActivity.class);

        drag(activity, "map", 55.7516, 37.6141);
        // The town is not known without a fix: the address shows with it.
        waitFor(() -> text(binding.titleView).equals("Riverton Main Street 9"));
        // Confirming the dragged pickup also sends the signed-out user to sign in.
        binding.labelTwo.performClick();
        started(activity, AuthActivity.class);

        // The first-use dialog was seen: it does not come again.
        int shown = ShadowDialog.getShownDialogs().size();
        // A second screen in the same test, with location off again; the first screen already
        // stored that its dialog was seen.
        start(AddressFromActivity.class, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerEntriesAndBadges() {
        signIn();
        // seed fills this user's lists on the server, and three messages are added after it.
        server.lists().seed(UID);
        for (int i = 1; i <= 3; i++)
            server.lists().message(UID, "Text " + i, null);
        // One server order for this user, the condition for the money entry.
        server.orders(UID).add(new CurrentOrder());
        running();
        AddressFromActivity activity = open(AddressFromActivity.class, null);
        MapScreenBinding binding = field(activity, "binding");
        Drawer drawer = field(activity, "drawer");
        // The entry that user info adds (money: the user has orders behind him) and the badges
        // (3 unread messages, the 2 promotions unread).
        waitFor(() -> drawer.getDrawerItem(7L) != null);
        // The badges come after the lists load, so the wait is on the messages badge before either
        // badge is read.
        waitFor(() -> ((Badgeable) drawer.getDrawerItem(5L)).getBadge() != null);
        assertEquals("3", ((Badgeable) drawer.getDrawerItem(5L)).getBadge().getText().toString());
        assertEquals("2", ((Badgeable) drawer.getDrawerItem(6L)).getBadge().getText().toString());
        assertEquals(View.VISIBLE, binding.actionIcon.getVisibility());

        Class<?>[] screens = {CurrentActivity.class, FavoritesActivity.class, HistoryActivity.class, UserInfoActivity.class,
                MessagesActivity.class, PromoActivity.class, CodeActivity.class, PromoCodeActivity.class, RadugaActivity.class,
                PartnersActivity.class, BarcodeActivity.class};
        // Drawer identifiers pair by index with screens; 10 is not among them, so 11 opens
        // PartnersActivity and 12 opens BarcodeActivity.
        long[] entries = {1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12};
        Intent scan = null;
        for (int i = 0; i < entries.length; i++) {
            // iconThree opens the drawer on each pass, and idle lets it open before its row is
            // tapped.
            binding.iconThree.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tapRow(drawer.getRecyclerView(), drawer.getPosition(entries[i]));
            // After the loop, scan holds the last intent, the one started by the barcode entry,
            // and its result is fed back below.
            scan = started(activity, screens[i]);
        }
        // A scanner result carrying QR-42 makes the screen open QrCodeActivity with that code as
        // an extra.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanExtras.EXTRA_RESULT, new QrResult("QR-42")));
        assertEquals("QR-42", started(activity, QrCodeActivity.class).getStringExtra("code"));
    }

    @Test
    public void destinationOnTheMap() {
        signIn();
        AppSession session = pickup(1);
        ActivityController<AddressToActivity> controller = start(AddressToActivity.class, null, true);
        AddressToActivity activity = controller.get();
        MapPanelBinding binding = field(activity, "binding");
        // No destination yet, so the button asks for the address to be set.
        assertEquals(app.getString(R.string.booking_set_address), text(binding.labelTwo));

        // On this screen the map field is mapboxMap, not the pickup screen's map.
        drag(activity, "mapboxMap", 55.9001, 37.9001);
        waitFor(() -> text(binding.titleView).equals("Hillside Hill Road 2"));
        MapboxMap map = field(activity, "mapboxMap");
        waitFor(() -> map.getPolylines().size() == 1);
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        // The route has two points: it starts at the pickup's 55.7515 (55751500) and ends near
        // Hill Road 2's 37.9 (37900000).
        assertEquals("2: 55.7515 > 37.9", line.size() + ": " + line.get(0).getLatitude() + " > " + line.get(1).getLongitude());
        // Once there is a route, the same button confirms it.
        assertEquals(app.getString(R.string.booking_confirm), text(binding.labelTwo));

        // Pin mode shows the whole trip with the destination's pin; back leaves it.
        binding.layoutFive.performClick();
        // Pin mode shows two markers; layoutThree goes back to one and shows the footer again.
        assertEquals(2, map.getMarkers().size());
        assertEquals(View.GONE, binding.footerLayout.getVisibility());
        binding.layoutThree.performClick();
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals(View.VISIBLE, binding.footerLayout.getVisibility());

        controller.pause().stop().restart().start().resume();   // away and back: the route stays
        binding.labelTwo.performClick();
        // Confirming goes on to the price screen, and the route's fare, above 100, is already in
        // the session.
        started(activity, PriceActivity.class);
        assertEquals("Hill Road 2", session.getDestination().text);
        assertTrue(session.getVersionInfo().priceDefault > 100);
    }

    @Test
    public void destinationForTheFormWithoutRoute() {
        signIn();
        // Shuttle runs in Hillside only: there is no price from Riverton.
        AppSession session = pickup(4);
        session.setDestination(new Address("Hill Road 2", "Hillside", 2, 55900000, 37900000, 1));
        // With mode 1 the screen was opened from the form, so it finishes instead of going on.
        AddressToActivity activity = open(AddressToActivity.class, mode(AddressToActivity.class, 1));
        MapPanelBinding binding = field(activity, "binding");
        assertEquals("Hillside Hill Road 2", text(binding.titleView));

        // layoutTwo clears the destination: the title hides and the button goes back to asking for
        // an address.
        binding.layoutTwo.performClick();
        assertEquals(View.GONE, binding.titleView.getVisibility());
        assertEquals(app.getString(R.string.booking_set_address), text(binding.labelTwo));

        drag(activity, "mapboxMap", 55.9051, 37.9101);
        waitFor(() -> text(binding.titleView).equals("Hillside Lake View 7"));
        waitFor(() -> idle(binding.contentBinding.progressLayout));
        binding.labelTwo.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Lake View 7", session.getDestination().text);
        // No route price was found from Riverton for group 4, so the draft has no price.
        assertNull(session.getVersionInfo());
        // Without a price the screen goes on to the form (when not opened from it).
        activity = open(AddressToActivity.class, null);
        // Opened without a mode and still without a price, confirming starts OrderActivity rather
        // than PriceActivity, which destinationOnTheMap reached with a price.
        BookingTest.<MapPanelBinding>field(activity, "binding").labelTwo.performClick();
        started(activity, OrderActivity.class);
    }

    @Test
    public void typedAddressComesBackToTheMap() {
        signIn();
        AppSession session = pickup(1);
        ActivityController<AddressFromActivity> map = start(AddressFromActivity.class, null, true);
        MapScreenBinding mapBinding = field(map.get(), "binding");
        // labelOne starts the address editor for the pickup.
        mapBinding.labelOne.performClick();
        Intent editor = started(map.get(), AddressEditActivity.class);
        // The map is paused and stopped while the editor is in front, as on a device, and it comes
        // back later through restart().
        map.pause().stop();
        // The editor is built from the intent the map started, so it gets that intent's extras.
        AddressEditActivity activity = open(AddressEditActivity.class, editor);
        SearchFormBinding binding = field(activity, "binding");
        assertEquals("Riverton", text(binding.townInput));
        // The verified address brings the points near it.
        waitFor(() -> binding.addressInput.getAdapter().getCount() == 2);
        assertEquals("Main Street 1", ((PlaceSuggestion) binding.addressInput.getAdapter().getItem(0)).text);

        binding.townInput.requestFocus();
        // Typing in the town field searches the server's towns, and hil matches one.
        binding.townInput.setText("hil");
        waitFor(() -> binding.townInput.getAdapter().getCount() == 1);
        choose(binding.townInput, 0);
        assertEquals("Hillside", text(binding.townInput));
        binding.addressInput.requestFocus();
        // The query grows to lak over two edits, which leaves one street suggestion.
        binding.addressInput.setText("la");
        binding.addressInput.append("k");
        waitFor(() -> binding.addressInput.getAdapter().getCount() == 1);
        choose(binding.addressInput, 0);
        // The chosen street fills the field and ends in a comma and a space, and the house number
        // 7 is appended after it.
        assertEquals("Lake View, ", text(binding.addressInput));
        binding.addressInput.append("7");
        // checkButton checks the address with the server; a verified address finishes the editor.
        binding.checkButton.performClick();
        waitFor(activity::isFinishing);

        // Back on the map: the typed address, with the groups of its town.
        map.restart().resume();
        // The map reloads the groups for Hillside, whose second group (index 1) has id 4.
        waitFor(() -> mapBinding.recyclerView.getAdapter().getItemCount() == 2 && idle(mapBinding.contentBinding.progressLayout));
        assertEquals("Hillside Lake View 7", text(mapBinding.titleView));
        assertEquals(4, session.getGroups().get(1).id);
        mapBinding.labelTwo.performClick();
        started(map.get(), OrderActivity.class);
        // The pickup is the point of the typed house, 55.905 (55905000), not a point from a drag
        // or a fix.
        assertEquals(55905000, session.getAddressFrom().lat);
    }

    @Test
    public void addressCheckAnswers() {
        signIn();
        AppSession session = pickup(1);
        // An empty pickup in Riverton with no point; with type 1, the not-verified message names
        // the pickup type.
        session.setPendingAddress(new Address("", "Riverton", 1, 0, 0, 0));
        AddressEditActivity activity = open(AddressEditActivity.class, new Intent(app, AddressEditActivity.class).putExtra("type", 1));
        SearchFormBinding binding = field(activity, "binding");
        // Unknown street: an error; the user goes on editing.
        binding.addressInput.setText("Nowhere Road 1");
        binding.checkButton.performClick();
        // The server knows no such street, so the error dialog shows.
        waitForDialog(app.getString(R.string.err_check_address));
        press(DialogAction.POSITIVE);
        // Known street, unknown house: not verified; cancel edits on.
        binding.addressInput.setText("Main Street 5");
        binding.checkButton.performClick();
        // A known street with an unknown house gives the not-verified dialog, naming the pickup
        // type.
        waitForDialog(app.getString(R.string.msg_not_verified, app.getString(R.string.type_from)));
        // NEGATIVE keeps the editor open for more editing.
        press(DialogAction.NEGATIVE);
        assertFalse(activity.isFinishing());
        // A house with entrances: the entrance is chosen.
        binding.addressInput.setText("Main Street 1");
        binding.checkButton.performClick();
        waitFor(() -> text(dialog().getTitleView()).equals(app.getString(R.string.title_front)));
        // Row 2 is the third entrance, so the pickup text ends in that entrance's label.
        tapRow(dialog().getRecyclerView(), 2);
        assertTrue(activity.isFinishing());
        assertEquals("Main Street 1 3п", session.getPendingAddress().text);

        // A destination not verified, and the user keeps it at the pin.
        session.setPendingAddress(new Address("", "Riverton", 1, 55752000, 37615000, 0));
        // With type 2 the not-verified message names the destination type.
        activity = open(AddressEditActivity.class, new Intent(app, AddressEditActivity.class).putExtra("type", 2));
        SearchFormBinding destination = field(activity, "binding");
        destination.addressInput.setText("Main Street 5");
        destination.checkButton.performClick();
        waitForDialog(app.getString(R.string.msg_not_verified, app.getString(R.string.type_to)));
        // POSITIVE keeps the unverified address as typed, with status 3 and the given point
        // 55752000.
        press(DialogAction.POSITIVE);
        assertTrue(activity.isFinishing());
        Address kept = session.getPendingAddress();
        assertEquals("Main Street 5 3 55752000", kept.text + " " + kept.status + " " + kept.lat);
    }

    @Test
    public void orderForm() {
        signIn();
        AppSession session = trip();
        // Car type 2 and extra option 2 are already chosen, and the form shows their names once
        // the catalogs come.
        session.setSelectedCarTypeId(2);
        session.setAdvSelectedIds(new ArrayList<>(Collections.singletonList(2)));
        ActivityController<OrderActivity> form = start(OrderActivity.class, null, true);
        OrderActivity activity = form.get();
        FormItemBinding binding = field(activity, "binding");
        // The confirm button stays hidden until the form has what it needs.
        assertEquals(View.GONE, binding.confirmButton.getVisibility());
        // The catalogs it lacks come, and the rows show the draft.
        waitFor(() -> binding.rowFive.getVisibility() == View.VISIBLE);
        assertEquals("Main Street 9", text(binding.labelOne));
        assertEquals("Hillside Hill Road 2", text(binding.labelTwo));
        assertEquals("Economy", text(binding.labelThree));
        assertEquals("Hatchback", text(binding.labelSix));
        assertEquals("Quiet ride", text(binding.labelFive));
        // The fare is the from-label followed by the draft's range, 300-390.
        assertEquals(app.getString(R.string.order_fare, app.getString(R.string.order_fare_from) + " 300-390"), text(binding.priceText));

        // Rows and screens pair by index: rowSix opens CarTypeActivity and rowFour opens
        // CarServicesActivity, so the row order here is not numeric.
        View[] rows = {binding.rowOne, binding.rowTwo, binding.rowThree, binding.rowSix, binding.rowFour, binding.rowFive, binding.priceText};
        Class<?>[] screens = {AddressFromActivity.class, AddressToActivity.class, GroupsActivity.class, CarTypeActivity.class,
                CarServicesActivity.class, CarServicesAdvActivity.class, PriceActivity.class};
        Intent[] opened = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            // Each started intent is kept so that its picker can be opened with it below.
            opened[i] = started(activity, screens[i]);
        }

        // Options ticked in their picker and an own price come back to the form and go out with the order.
        form.pause().stop();
        // In CarServicesActivity the binding field is named viewBinding.
        RecyclerCardBinding options = field(open(CarServicesActivity.class, opened[4]), "viewBinding");
        // Rows 0 and 1 are ticked and titleView confirms them; the order later carries options [1,
        // 2].
        tapRow(options.listView, 0);
        tapRow(options.listView, 1);
        options.titleView.performClick();
        EditorLayoutBinding price = field(open(PriceActivity.class, opened[6]), "binding");
        assertEquals(View.VISIBLE, price.textThree.getVisibility());   // no price yet: the own-price entry
        // textThree opens the own-price editor, and textTwo confirms 350.
        price.textThree.performClick();
        price.editText.setText("350");
        price.textTwo.performClick();
        // On its return the form reads back the ticked options and the own price.
        form.restart().resume();
        assertEquals("Child seat, Pet in the car", text(binding.labelFour));
        assertEquals(app.getString(R.string.order_fare, "350"), text(binding.priceText));

        // The text typed in editField goes out as the order's comment.
        binding.editField.setText("Gate 3");
        binding.confirmButton.performClick();
        // The order reaches the server, and the current-order screen opens with the id the server
        // gave it.
        Intent current = started(activity, CurrentActivity.class);
        CurrentOrder order = server.orders(UID).get(0);
        assertEquals(order.id.longValue(), current.getLongExtra("orderId", 0));
        // One string holds every check: pickup, first destination, comment, car type, ticked
        // options, the preset extra option and the own price.
        assertEquals("Main Street 9 > Hill Road 2, Gate 3, type 2, [1, 2] [2], 350", order.address + " > " + order.addressTo[0].address + ", "
                + order.comment + ", type " + order.carType + ", " + Arrays.toString(order.carService) + " " + Arrays.toString(order.carServicesAdv)
                + ", " + order.priceUser);
    }

    /** The titles of a picker's rows. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The cast assumes each picker uses a FastItemAdapter of CheckableItem.
        for (CheckableItem item : ((FastItemAdapter<CheckableItem>) list.getAdapter()).getAdapterItems())
            titles.add(item.title);
        return titles;
    }

    @Test
    public void anotherGroupBringsItsOwnCarTypesAndOptions() {
        signIn();
        AppSession session = pickup(1);
        // A destination in Riverton, so the route stays within one town.
        session.setDestination(new Address("Park Lane 4", "Riverton", 1, 55756000, 37600000, 1));
        ActivityController<OrderActivity> form = start(OrderActivity.class, null, true);
        FormItemBinding binding = field(form.get(), "binding");
        waitFor(() -> binding.rowFive.getVisibility() == View.VISIBLE);
        binding.rowThree.performClick();
        Intent opened = started(form.get(), GroupsActivity.class);
        form.pause().stop();
        GroupsActivity groups = open(GroupsActivity.class, opened);
        RecyclerPanelBinding2 list = field(groups, "binding");
        // Two groups are listed; row 1 is the second, and the title view confirms the choice and
        // finishes the screen.
        waitFor(() -> list.list.getAdapter().getItemCount() == 2);
        tapRow(list.list, 1);
        list.title.performClick();
        waitFor(groups::isFinishing);

        // Back on the form, Comfort's catalogs come and the pickers list them.
        form.restart().resume();
        // The wait also needs both of the new group's catalogs in the session before the pickers
        // are opened.
        waitFor(() -> binding.rowFive.getVisibility() == View.VISIBLE && session.getCarTypes() != null && session.getCarServices() != null);
        binding.rowSix.performClick();
        RecyclerScreenBinding types = field(open(CarTypeActivity.class, started(form.get(), CarTypeActivity.class)), "binding");
        // The first car type row is the nearest-car choice, followed by the group's own type.
        assertEquals(Arrays.asList(app.getString(R.string.nearest_car), "Business sedan"), titles(types.listView));
        binding.rowFour.performClick();
        RecyclerCardBinding options = field(open(CarServicesActivity.class, started(form.get(), CarServicesActivity.class)), "viewBinding");
        assertEquals(Arrays.asList("Child seat", "Air conditioning"), titles(options.listView));
    }

    private static FormItemBinding ready(OrderActivity activity) {
        FormItemBinding binding = field(activity, "binding");
        // A visible confirm button means the form is ready to send.
        waitFor(() -> binding.confirmButton.getVisibility() == View.VISIBLE);
        return binding;
    }

    @Test
    public void extraDestination() {
        signIn();
        pickup(1);
        OrderActivity form = open(OrderActivity.class, null);
        // With no destination, confirming opens the destinations picker instead of placing the
        // order.
        ready(form).confirmButton.performClick();
        started(form, DestinationsActivity.class);

        DestinationsActivity activity = open(DestinationsActivity.class, null);
        RecyclerListBinding binding = field(activity, "binding");
        layout(binding.list);
        // Three rows: row 0 is the no-destination choice, followed by two destinations.
        assertEquals(3, binding.list.getAdapter().getItemCount());
        View none = binding.list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(app.getString(R.string.index_destinations_no_destination), text(none.findViewById(R.id.label_view_4)));
        // Row 1 is the first real destination, which sets destination id 1, and the title then
        // places the order.
        tapRow(binding.list, 1);
        binding.title.performClick();
        Intent current = started(activity, CurrentActivity.class);
        assertEquals(1, AppSession.getInstance().getDestinationId());
        assertEquals(server.orders(UID).get(0).id.longValue(), current.getLongExtra("orderId", 0));
    }

    @Test
    public void secondOrderAsksTheName() {
        signIn();
        // The server knows this user's name as Anna.
        server.lists().setName(UID, "Anna");
        trip();
        // A running order makes the next one ask for the user's name.
        running();
        OrderActivity activity = open(OrderActivity.class, null);
        FormItemBinding binding = ready(activity);
        binding.confirmButton.performClick();
        assertEquals(app.getString(R.string.order_active_title), text(dialog().getTitleView()));
        // A name that does not match gives the mismatch dialog, and no order is placed.
        dialog().getInputEditText().setText("Bob");
        press(DialogAction.POSITIVE);
        assertEquals(app.getString(R.string.order_name_mismatch), text(dialog().getContentView()));
        assertTrue(server.orders(UID).isEmpty());

        binding.confirmButton.performClick();
        // The matching name places the order.
        dialog().getInputEditText().setText("Anna");
        press(DialogAction.POSITIVE);
        started(activity, CurrentActivity.class);
        assertEquals(1, server.orders(UID).size());
    }

    @Test
    public void refusedOrder() {
        signIn();
        // The server refuses this user's orders as deactivated.
        server.booking().deactivate(UID);
        trip();
        OrderActivity activity = open(OrderActivity.class, null);
        ready(activity).confirmButton.performClick();
        waitForDialog(app.getString(R.string.order_account_deactivated));
        // After the refusal dialog, no screen has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void orderOfASignedOutUserFails() {
        // No signIn() and an empty destination list.
        pickup(1).setDestinations(new ArrayList<>());
        DestinationsActivity activity = open(DestinationsActivity.class, null);
        waitFor(() -> AppSession.getInstance().isAuthRequired());
        // The order fails with the generic error dialog while the session still needs auth.
        BookingTest.<RecyclerListBinding>field(activity, "binding").title.performClick();
        waitForDialog(app.getString(R.string.errOrderGeneric));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void formLoadsTheOneMissingCatalog() {
        signIn();
        AppSession session = trip();
        // Groups, car types, options and user info are set, so the destinations are the only
        // catalog the form lacks.
        session.setGroups(new ArrayList<>(Collections.singletonList(new OrderItem(1, 1, 5, "Economy", 1))));
        session.setCarTypes(new ArrayList<>());
        session.setCarServices(new ArrayList<>());
        session.setCarServicesAdv(new ArrayList<>());
        session.setVehicleInfo(new VehicleInfo("Anna", "", 0, 0, 0, 0, 0, 0, "", (Integer[]) null));
        ready(open(OrderActivity.class, null));
        // The form fetched the two destinations from the server.
        assertEquals(2, session.getDestinations().size());

        session.setGroups(null);   // the groups answer comes last
        // The form has to get ready with the groups as the only missing catalog too.
        ready(open(OrderActivity.class, null));
    }
}
