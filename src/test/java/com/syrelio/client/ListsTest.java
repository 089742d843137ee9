/*
 * Drives the user's list screens through Robolectric and checks both what they show and what the
 * server holds afterwards. Each test starts from user(), which signs in and seeds the same data
 * for UID. The tests then act through clicks, text edits and the list's ItemTouchHelper callback,
 * and poll with waitFor for results that arrive later. The row and text helpers force a layout so
 * that view holders exist. The touch, swipe and drag helpers reach the touch callback. session()
 * lets a test ask the server's list handlers directly as the same user.
 */
package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.api.messages.ApiMessages;
import app.data.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import server.TaxiServer;

/** The user's own lists against the stand-in server: favorites, history, messages, promotions, profile. */
public class ListsTest extends AppTest {
    /**
     * Runs before every test, so each test begins with the same seeded favourites, trips, messages
     * and promotions and may change them freely.
     */
    @Before
    public void user() {
        // signIn comes from the base class and runs before seeding.
        signIn();
        server.lists().seed(UID);
    }

    /** A connection of this user to the server, to ask it what it holds. */
    private TaxiServer.Session session() {
        // Only uid is set; the server's list handlers called below with this session need nothing
        // more to find this user's data.
        TaxiServer.Session session = new TaxiServer.Session();
        session.uid = UID;
        return session;
    }

    /**
     * Returns the view holder at an adapter position, or null if that row was not laid out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView creates and binds holders only during layout, so an exact 480 by 2000 pass
        // runs first. The tall height keeps the few seeded rows on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Lays out again on every call, so a holder fetched after an adapter change reflects the
        // new binding.
        list.layout(0, 0, 480, 2000);
        // Repeated calls return the current holder; a holder kept from before a change may be
        // stale.
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads a TextView inside one row. A null row from row() would surface here as a
     * NullPointerException.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** What ItemTouchHelper does when the user swipes a row away (left) or drags one onto another. */
    private static ItemTouchHelper.Callback touch(RecyclerView list) throws Exception {
        // ItemTouchHelper keeps its callback in a private field, so reflection is the only way for
        // the test to call onSwiped and onMove as a real gesture would.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        // attachToRecyclerView adds the helper as an item decoration, so index 0 holds it only
        // while it is the list's first decoration.
        return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
    }

    /**
     * Performs one left swipe and fails if the row cannot be swiped left.
     */
    private static void swipe(RecyclerView list, int position) throws Exception {
        RecyclerView.ViewHolder holder = row(list, position);
        // Movement flags pack each state's directions into 8-bit groups: idle in bits 0 to 7,
        // swipe in bits 8 to 15, drag in bits 16 to 23. Shifting by 8 isolates the swipe
        // directions; LEFT is 4, so a left-swipable row has 4 << 8 = 1024 set.
        assertTrue(((touch(list).getMovementFlags(list, holder) >> 8) & ItemTouchHelper.LEFT) != 0);
        // Calling onSwiped directly skips animation. As the tests below show, a first swipe marks
        // a row and a second swipe on the same row deletes it.
        touch(list).onSwiped(holder, ItemTouchHelper.LEFT);
    }

    private static void drag(RecyclerView list, int from, int to) throws Exception {
        RecyclerView.ViewHolder holder = row(list, from);
        // The shift by 16 isolates the drag group, where UP is bit 0, so only rows that allow
        // dragging upward pass.
        assertTrue(((touch(list).getMovementFlags(list, holder) >> 16) & ItemTouchHelper.UP) != 0);
        // onMove reorders the adapter; clearView then ends the gesture as the helper would on
        // release, which lets the screen send the new order.
        touch(list).onMove(list, holder, row(list, to));
        touch(list).clearView(list, holder);
    }

    /** The device's location fix, as the screen's location service has it. */
    private void locatedAt(Context screen, double lat, double lon) {
        // Grants both permissions first, so the screen does not ask for them;
        // townFoundAfterThePermissionPrompt takes them away again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
    }

    /**
     * Covers the favourites screen end to end: listing, opening the editor, mark and undo, delete,
     * reorder, and deleting a marked row on close.
     */
    @Test
    public void favorites() throws Exception {
        ActivityController<FavoritesActivity> screen = Robolectric.buildActivity(FavoritesActivity.class).create();
        FavoritesActivity activity = screen.get();
        // 55.747, 37.618 is the fix from which the test expects the town id 1 awaited below.
        locatedAt(activity, 55.747, 37.618);
        screen.start().postCreate(null).resume().visible();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for both the three seeded favourites and the town, because the row texts below
        // depend on the current town.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && AppSession.getInstance().getTownId() == 1);
        assertEquals("12 Oak Street", text(list, 0, R.id.favorite_address));
        // The expected texts show that a favourite in another town gets its town name before the
        // address, while one in the current town does not.
        assertEquals("Hillside 3 Mill Road", text(list, 1, R.id.favorite_address));

        row(list, 1).itemView.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoritesEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the bare address and that favourite's own town id, 2, without the town
        // prefix shown in the list.
        assertEquals("3 Mill Road", editor.getStringExtra("address"));
        assertEquals(2, editor.getIntExtra("townId", 0));

        // A single swipe only marks the row; the undo button on it clears the mark.
        swipe(list, 2);
        assertEquals(View.VISIBLE, row(list, 2).itemView.findViewById(R.id.favorite_marked).getVisibility());
        row(list, 2).itemView.findViewById(R.id.favorite_undo).performClick();
        assertEquals(View.GONE, row(list, 2).itemView.findViewById(R.id.favorite_marked).getVisibility());
        // Two swipes in a row mark and then delete, so the server drops from three favourites to
        // two.
        swipe(list, 2);
        swipe(list, 2);
        // The server stores each favourite as name|address, which the endsWith and equals checks
        // below rely on.
        waitFor(() -> server.lists().favorites(UID).size() == 2);

        drag(list, 1, 0);
        // After the drag from position 1 to 0, the favourite at 3 Mill Road is first in the
        // server's order.
        waitFor(() -> server.lists().favorites(UID).get(0).endsWith("|3 Mill Road"));

        // This swipe only marks a row. Closing the screen through the title finishes it and still
        // deletes the marked favourite, leaving one entry.
        swipe(list, 1);
        activity.findViewById(R.id.title).performClick();
        assertTrue(activity.isFinishing());
        waitFor(() -> server.lists().favorites(UID).equals(Arrays.asList("3 Mill Road|3 Mill Road")));
    }

    @Test
    public void oneFavorite() throws Exception {
        // Sets the town id by hand, so no location is needed for the list to load.
        AppSession.getInstance().setTownId(1);
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).itemView.performClick();
        Intent opened = shadowOf(favorites).getNextStartedActivity();

        // Starts the editor from the intent the list built, as the real navigation would.
        FavoritesEditActivity editor = Robolectric.buildActivity(FavoritesEditActivity.class, opened).setup().get();
        assertEquals("12 Oak Street", ((TextView) editor.findViewById(R.id.title_view)).getText().toString());
        ((TextView) editor.findViewById(R.id.input)).setText("Home ");
        // Once the name differs from the stored one, the editor's button reads confirm. In
        // editsUndoneOnlyClose it reads cancel when the text is back to the original.
        assertEquals(app.getString(R.string.confirm), ((TextView) editor.findViewById(R.id.hint_view)).getText().toString());
        editor.findViewById(R.id.hint_view).performClick();
        waitFor(editor::isFinishing);
        // Typing "Home " with a trailing space saves as "Home|12 Oak Street", so the name is
        // trimmed before it is sent.
        assertEquals("Home|12 Oak Street", server.lists().favorites(UID).get(0));
        // Robolectric does not pass results between screens by itself, so the result is handed to
        // the list by hand; the list then reloads and shows the new name.
        shadowOf(favorites).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> text(list, 0, R.id.favorite_name).equals("Home"));

        // A fresh editor from the same intent tests the other two actions: ordering from this
        // address, and deleting.
        editor = Robolectric.buildActivity(FavoritesEditActivity.class, opened).setup().get();
        editor.findViewById(R.id.label_view).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals("12 Oak Street", AppSession.getInstance().getAddressFrom().text);
        // The order screen reads the start address from AppSession, not from the intent, so it is
        // checked there.
        assertEquals(55747000, AppSession.getInstance().getAddressFrom().lat);

        // Deleting asks first. Only the dialog's positive button removes the favourite, leaving
        // two of the three.
        editor.findViewById(R.id.subtitle_view).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(editor::isFinishing);
        assertEquals(2, server.lists().favorites(UID).size());
    }

    /**
     * Covers the trip list: mark and undo, delete by two swipes, opening details, deleting from
     * there, and the list shrinking on the returned result.
     */
    @Test
    public void history() throws Exception {
        AppSession.getInstance().setTownId(1);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("40 Lake Avenue", text(list, 0, R.id.title_view_3));
        // Index 2 is a trip in another town, so it carries the town prefix, as favourites do.
        assertEquals("Hillside 3 Mill Road", text(list, 2, R.id.title_view_3));

        swipe(list, 0);
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.details_layout).getVisibility());
        // Clicking duration_view undoes the mark; the wait checks that the card is visible again.
        row(list, 0).itemView.findViewById(R.id.duration_view).performClick();
        waitFor(() -> row(list, 0).itemView.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        swipe(list, 0);
        swipe(list, 0);
        waitFor(() -> server.lists().trips(UID).size() == 3);
        // Both the server and the adapter drop to 3, so the list removes the row itself and does
        // not wait for a reload.
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 1).itemView.performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, opened).setup().get();
        // row_five becomes visible once the trip's details have loaded, so the clicks below act on
        // loaded data.
        waitFor(() -> details.findViewById(R.id.row_five).getVisibility() == View.VISIBLE);
        assertEquals("Hillside 3 Mill Road", ((TextView) details.findViewById(R.id.label_one)).getText().toString());
        details.findViewById(R.id.note_text).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(details::isFinishing);
        assertEquals(2, server.lists().trips(UID).size());
        // The details screen's result intent is passed back to the list; with it the list drops to
        // two rows and 12 Oak Street moves up to index 1.
        shadowOf(history).receiveResult(opened, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("12 Oak Street", text(list, 1, R.id.title_view_3));
    }

    /**
     * Same as the row version but reads a view of a whole screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tripDetails() throws Exception {
        AppSession.getInstance().setTownId(1);
        // Trips are keyed by an int date; the details screen asks the server for a trip by that
        // value.
        int date = server.lists().trips(UID).get(0);
        Intent intent = new Intent(app, HistoryDetailsActivity.class).putExtra("date", date).putExtra("position", 3);
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
        waitFor(() -> details.findViewById(R.id.row_nine).getVisibility() == View.VISIBLE);
        assertEquals("12 Oak Street", text(details, R.id.label_one));
        assertEquals("Completed", text(details, R.id.value_one));
        assertEquals("45 rubles", text(details, R.id.time_text));
        assertEquals("Skoda Octavia A123BC", text(details, R.id.subtitle_text));
        assertEquals("white", text(details, R.id.date_text));
        assertEquals("Second entrance", text(details, R.id.price_text));
        // The seeded trip starts with no rating, so the bar reads 0; the third argument is the
        // delta allowed for floats.
        assertEquals(0, ((RatingBar) details.findViewById(R.id.rating_bar)).getRating(), 0);

        details.findViewById(R.id.tag_text).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The rating dialog's custom view holds the RatingBar at child 0 and the comment field at
        // child 1; the casts rely on that order.
        ViewGroup rating = (ViewGroup) dialog.getCustomView();
        ((RatingBar) rating.getChildAt(0)).setRating(4);
        ((EditText) rating.getChildAt(1)).setText("Polite driver");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> ((RatingBar) details.findViewById(R.id.rating_bar)).getRating() == 4);
        // The server keeps the rating as the stars followed by the comment.
        assertEquals("4 Polite driver", server.lists().rating(UID, 7));

        details.findViewById(R.id.extra_text).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // Ordering again from a trip carries its comment in the intent and its start address in
        // AppSession.
        assertEquals("Second entrance", order.getStringExtra("comment"));
        assertEquals("12 Oak Street", AppSession.getInstance().getAddressFrom().text);
        assertEquals(1, AppSession.getInstance().getAddressFrom().townId);
    }

    @Test
    public void messages() throws Exception {
        // The messages screen is expected to clear the app's own notifications, so the test posts
        // some first.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 1; i <= 4; i++) {
            // Four messages are added to what was seeded; the count of 4 awaited below shows the
            // seed leaves none.
            server.lists().message(UID, "Text " + i, null);
        }
        for (ApiMessages.MessagesResponse.MessageItem item : server.lists().messages(UID)) {
            // Posts one notification per message, with the message's date as the id; the sizes
            // checked below show how many the screen has removed.
            notifications.notify(item.date, new NotificationCompat.Builder(app, "default").setSmallIcon(2131230896).build());
        }
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // icon_view_3 marks an unread message.
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.icon_view_3).getVisibility());

        row(list, 0).itemView.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Text 1", ((TextView) ((ViewGroup) dialog.getCustomView()).getChildAt(0)).getText().toString());
        // Opening a message marks it read on the server, hides its unread icon and removes one
        // notification, leaving 3.
        waitFor(() -> server.lists().messages(UID).get(0).read == 1);
        waitFor(() -> row(list, 0).itemView.findViewById(R.id.icon_view_3).getVisibility() == View.GONE);
        assertEquals(3, shadowOf(notifications).size());
        // The dialog's negative button deletes the opened message, so Text 2 becomes the first on
        // the server.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Text 2", server.lists().messages(UID).get(0).text);

        swipe(list, 0);
        swipe(list, 0);
        waitFor(() -> server.lists().messages(UID).size() == 2);
        // The first two swipes delete Text 2; this third one only marks Text 3 before text_six is
        // clicked.
        swipe(list, 0);
        messages.findViewById(R.id.text_six).performClick();
        // After the click on text_six only Text 4 is left and it is read: the marked message was
        // deleted as well, and the notifications are all gone.
        waitFor(() -> server.lists().messages(UID).size() == 1 && server.lists().messages(UID).get(0).read == 1);
        assertEquals("Text 4", server.lists().messages(UID).get(0).text);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void promotions() throws Exception {
        // Promotions need no town or location setup.
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        RecyclerView list = promo.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Fifth ride free", text(list, 0, R.id.text_seven));
        assertEquals("2 left", text(list, 0, R.id.subtitle_view_4));
        // action_icon is shown for a promotion not yet read, and disappears once the details
        // screen returns its result.
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.action_icon).getVisibility());

        row(list, 0).itemView.performClick();
        Intent opened = shadowOf(promo).getNextStartedActivity();
        PromoDetailsActivity details = Robolectric.buildActivity(PromoDetailsActivity.class, opened).setup().get();
        assertEquals("Every fifth ride in town is on us.", text(details, R.id.text_five));
        // The count and its word come from two views; together they read "2 rides".
        assertEquals("2 rides", text(details, R.id.text_three) + " " + text(details, R.id.text_nine));
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -60);
        // The seeded promotion starts 60 days before today. %1$te is the day without padding,
        // %1$tB the full month name in US English, and %1$tY the year.
        assertEquals(String.format(Locale.US, "%1$te %1$tB %1$tY", start), text(details, R.id.text_four));
        // The details screen sets RESULT_OK on its own once the promotion is opened, before any
        // button is pressed, so the test waits for it.
        waitFor(() -> shadowOf(details).getResultCode() == Activity.RESULT_OK);
        details.findViewById(R.id.text_six).performClick();
        assertTrue(details.isFinishing());
        shadowOf(promo).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(View.GONE, row(list, 0).itemView.findViewById(R.id.action_icon).getVisibility());
        // Asks the server's promo handler directly as this user and checks that the first
        // promotion is now read.
        assertEquals(Integer.valueOf(1), server.lists().promo(new ApiMessages.PromoRequest(), session()).items[0].read);
    }

    @Test
    public void promoCode() {
        PromoCodeActivity screen = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        // The code area is hidden until a code has been requested.
        assertEquals(View.GONE, screen.findViewById(R.id.label_layout).getVisibility());
        screen.findViewById(R.id.subtitle_text_2).performClick();
        waitFor(() -> screen.findViewById(R.id.label_layout).getVisibility() == View.VISIBLE);
        String code = text(screen, R.id.text_one);
        // The code is six characters long and hides the button that asked for it; the server keeps
        // the same code in the user's info.
        assertEquals(6, code.length());
        assertEquals(View.GONE, screen.findViewById(R.id.subtitle_text_2).getVisibility());
        assertEquals(code, server.lists().userInfo(new ApiMessages.UserInfoRequest(), session()).promo);
    }

    @Test
    public void profile() {
        // Seeds three balance figures; the fourth figure checked below, "1", is not set by this
        // call.
        server.lists().balance(UID, 150, 20, 2);
        UserInfoActivity unchanged = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> unchanged.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        // With nothing edited, the action button reads close and simply finishes the screen.
        assertEquals(app.getString(R.string.action_close), text(unchanged, R.id.action_button));
        assertEquals(Arrays.asList("150", "20", "2", "1"), Arrays.asList(text(unchanged, R.id.views_text),
                text(unchanged, R.id.calls_text), text(unchanged, R.id.likes_text), text(unchanged, R.id.reviews_text)));
        unchanged.findViewById(R.id.action_button).performClick();
        assertTrue(unchanged.isFinishing());

        // A controller is kept, so the profile can be paused, stopped and restarted around the
        // services screen like a screen left and returned to.
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity profile = screen.get();
        waitFor(() -> profile.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        ((TextView) profile.findViewById(R.id.name_edit)).setText("Anna");
        profile.findViewById(R.id.option_check_box).performClick();
        profile.findViewById(R.id.services_text).performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        // mode 1 is the value this profile screen passes to the services picker.
        assertEquals(1, opened.getIntExtra("mode", 0));
        screen.pause().stop();
        CarServicesAdvActivity services = Robolectric.buildActivity(CarServicesAdvActivity.class, opened).setup().get();
        RecyclerView list = services.findViewById(R.id.list_view);
        row(list, 0).itemView.performClick();
        // Selecting rows 0 and 2 gives the ids 1 and 3 saved below, and the two names shown on the
        // profile.
        row(list, 2).itemView.performClick();
        services.findViewById(R.id.hint_text).performClick();
        assertTrue(services.isFinishing());
        screen.restart().resume();
        // The profile shows the new choice only after restart and resume.
        assertEquals("Non-smoking driver, Large boot", text(profile, R.id.services_text));

        assertEquals(app.getString(R.string.save), text(profile, R.id.action_button));
        profile.findViewById(R.id.action_button).performClick();
        waitFor(profile::isFinishing);
        ApiMessages.UserInfoResponse saved = server.lists().userInfo(new ApiMessages.UserInfoRequest(), session());
        // The saved info has the new name, sms set to 1 by the toggled checkbox, and the chosen
        // service ids. AppSession gets the same ids.
        assertEquals("Anna 1 [1, 3]", saved.name + " " + saved.sms + " " + Arrays.toString(saved.carServicesAdv));
        assertEquals(Arrays.asList(1, 3), AppSession.getInstance().getAdvSelectedIds());
    }

    /**
     * Opens the promotion details screen with only a count extra and returns the word shown after
     * it.
     */
    private String countWord(int count) {
        Intent intent = new Intent(app, PromoDetailsActivity.class).putExtra("count", count);
        return text(Robolectric.buildActivity(PromoDetailsActivity.class, intent).setup().get(), R.id.text_nine);
    }

    @Test
    public void promoCountWords() {
        // Traced through the cases: 1 and 121 end in 1 outside the teens and get "ride"; 4 gets
        // "rides"; 12 and 111 end in a teen and get "rides".
        assertEquals(Arrays.asList("ride", "rides", "rides", "rides", "ride"),
                Arrays.asList(countWord(1), countWord(4), countWord(12), countWord(111), countWord(121)));
        // With no extras there is no count, so text_two is shown and the count row is hidden.
        PromoDetailsActivity none = Robolectric.buildActivity(PromoDetailsActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.text_two).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.row_layout).getVisibility());
    }

    /**
     * Both editors compare the fields with the values they were loaded with, so edits that are
     * undone leave the button at cancel or close.
     */
    @Test
    public void editsUndoneOnlyClose() {
        Intent intent = new Intent(app, FavoritesEditActivity.class).putExtra("id", 1L).putExtra("name", "Home");
        FavoritesEditActivity editor = Robolectric.buildActivity(FavoritesEditActivity.class, intent).setup().get();
        TextView name = editor.findViewById(R.id.input);
        name.setText("Home 2");
        name.setText("Home");
        // The name went to "Home 2" and back to "Home", the value it came with, so nothing is
        // saved.
        assertEquals(app.getString(R.string.cancel), text(editor, R.id.hint_view));
        editor.findViewById(R.id.hint_view).performClick();
        assertTrue(editor.isFinishing());

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> profile.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        ((TextView) profile.findViewById(R.id.name_edit)).setText("Anna");
        ((TextView) profile.findViewById(R.id.name_edit)).setText("");
        profile.findViewById(R.id.option_check_box).performClick();
        assertEquals(app.getString(R.string.save), text(profile, R.id.action_button));
        profile.findViewById(R.id.option_check_box).performClick();
        // Toggling the checkbox twice restores it; together with the name cleared back, the button
        // returns to close.
        assertEquals(app.getString(R.string.action_close), text(profile, R.id.action_button));
        profile.findViewById(R.id.action_button).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void markedTripDoesNotOpenAndBackDeletesIt() throws Exception {
        AppSession.getInstance().setTownId(1);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        swipe(list, 1);
        // A marked row ignores clicks, so no details screen starts.
        row(list, 1).itemView.performClick();
        assertEquals(null, shadowOf(history).getNextStartedActivity());
        // Leaving with back still deletes the marked trip on the server. The adapter keeps its 4
        // rows because the screen is finishing.
        history.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(history.isFinishing());
        waitFor(() -> server.lists().trips(UID).size() == 3);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /**
     * The error check needs only the latest dialog's title to be the service-unavailable text.
     */
    private void assertErrorShown() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.common_dialog_title_service_unavailable), dialog.getTitleView().getText().toString());
    }

    @Test
    public void tripGoneOnTheServer() {
        int date = server.lists().trips(UID).get(1);
        // date + 1 is taken as a trip the server does not hold; the screen then shows the error
        // and keeps its rows hidden.
        Intent intent = new Intent(app, HistoryDetailsActivity.class).putExtra("date", date + 1);
        HistoryDetailsActivity gone = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertErrorShown();
        assertEquals(View.GONE, gone.findViewById(R.id.row_five).getVisibility());

        intent.putExtra("date", date);
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
        waitFor(() -> details.findViewById(R.id.row_nine).getVisibility() == View.VISIBLE);
        ApiMessages.DetailsRequest delete = new ApiMessages.DetailsRequest();
        delete.delete = date;
        // Deletes the trip on the server behind the open screen, so the rating sent next fails.
        server.lists().details(delete, session());
        details.findViewById(R.id.tag_text).performClick();
        MaterialDialog rating = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) ((ViewGroup) rating.getCustomView()).getChildAt(0)).setRating(5);
        rating.getActionButton(DialogAction.POSITIVE).performClick();
        // The rating dialog is not the latest dialog any more once the error dialog has appeared.
        waitFor(() -> ShadowDialog.getLatestDialog() != rating);
        assertErrorShown();
        // A failed rating leaves the bar at 0 and does not show the five stars chosen.
        assertEquals(0, ((RatingBar) details.findViewById(R.id.rating_bar)).getRating(), 0);
    }

    @Test
    public void townFoundAfterThePermissionPrompt() throws Exception {
        ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class).create();
        HistoryActivity history = screen.get();
        // The fix is set, but location permission is then denied, so the screen at first cannot
        // place the user in a town.
        locatedAt(history, 55.747, 37.618);
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).denyPermissions(asked);
        screen.start().postCreate(null).resume().visible();
        RecyclerView list = history.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Without a town, even the trip in the town that the fix would give carries its town
        // prefix.
        assertEquals("Riverton 40 Lake Avenue", text(list, 0, R.id.title_view_3));
        assertEquals(2003, shadowOf(history).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(asked);
        // Robolectric does not answer permission prompts, so the test grants the permissions and
        // delivers the answer to the screen itself; 0 is PERMISSION_GRANTED.
        history.onRequestPermissionsResult(2003, asked, new int[] {0, 0});
        // Once the town is found, the trip in the current town loses its prefix and the trip in
        // another town keeps it.
        waitFor(() -> text(list, 0, R.id.title_view_3).equals("40 Lake Avenue"));
        assertEquals("Hillside 3 Mill Road", text(list, 2, R.id.title_view_3));
    }
}
