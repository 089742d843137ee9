package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;

import app.data.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The user's own lists against the stand-in server: favorites, history, messages, promotions, profile. */
public class ListsTest extends AppTest {
    private String uid;

    @Before
    public void user() {
        signIn();
        uid = Prefs.getString("uid", "e4fc23af-d6f1-4af1-a0af-545802bb01e2");
        server.lists().seed(uid);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** What ItemTouchHelper does when the user swipes a row away (left) or drags one onto another. */
    private static ItemTouchHelper.Callback touch(RecyclerView list) throws Exception {
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
    }

    private static void swipe(RecyclerView list, int position) throws Exception {
        RecyclerView.ViewHolder holder = row(list, position);
        assertTrue(((touch(list).getMovementFlags(list, holder) >> 8) & ItemTouchHelper.LEFT) != 0);
        touch(list).onSwiped(holder, ItemTouchHelper.LEFT);
    }

    private static void drag(RecyclerView list, int from, int to) throws Exception {
        RecyclerView.ViewHolder holder = row(list, from);
        assertTrue(((touch(list).getMovementFlags(list, holder) >> 16) & ItemTouchHelper.UP) != 0);
        touch(list).onMove(list, holder, row(list, to));
        touch(list).clearView(list, holder);
    }

    /** The device's location fix, as the screen's location service has it. */
    private void locatedAt(Context screen, double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
    }

    @Test
    public void favorites() throws Exception {
        ActivityController<FavoritesActivity> screen = Robolectric.buildActivity(FavoritesActivity.class).create();
        FavoritesActivity activity = screen.get();
        locatedAt(activity, 46.8412, 29.6315);
        screen.start().postCreate(null).resume().visible();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && AppSession.getInstance().getTownId() == 1);
        assertEquals("12 Oak Street", text(list, 0, R.id.favorite_address));
        assertEquals("Riverside 3 Mill Road", text(list, 1, R.id.favorite_address));

        row(list, 1).itemView.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoritesEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("3 Mill Road", editor.getStringExtra("address"));
        assertEquals(2, editor.getIntExtra("townId", 0));

        swipe(list, 2);
        assertEquals(View.VISIBLE, row(list, 2).itemView.findViewById(R.id.favorite_marked).getVisibility());
        row(list, 2).itemView.findViewById(R.id.favorite_undo).performClick();
        assertEquals(View.GONE, row(list, 2).itemView.findViewById(R.id.favorite_marked).getVisibility());
        swipe(list, 2);
        swipe(list, 2);
        waitFor(() -> server.lists().favorites(uid).size() == 2);

        drag(list, 1, 0);
        waitFor(() -> server.lists().favorites(uid).get(0).endsWith("|3 Mill Road"));

        swipe(list, 1);
        activity.findViewById(R.id.title).performClick();
        assertTrue(activity.isFinishing());
        waitFor(() -> server.lists().favorites(uid).equals(Arrays.asList("3 Mill Road|3 Mill Road")));
    }
}
