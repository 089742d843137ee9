/*
 * Tests how push data messages, the push token and MainService's order updates turn into
 * notifications, started activities and server calls. Data messages are delivered by starting
 * MessagingService with a messaging-event intent, while order lists reach MainService through
 * processMessage with a hand-built current-order envelope. Results are read from the shadow
 * NotificationManager, from the started-activity queue and from the token the fake server's auth
 * area has stored. The news test serves its picture from a local HTTP server, and the token tests
 * use FirebaseMessaging's deleteToken and failNextGetToken plus an EventBus subscriber that
 * injects a login answer. Several tests assign AppTest's service field themselves.
 */
package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.api.messages.ApiMessages;
import app.api.messages.ApiMessages.CurrentResponse.CurrentOrder;
import app.data.AppSession;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import events.PositionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** Push messages, the push token and the order notifications of MainService. */
public class PushTest extends AppTest {
    /**
     * Returns null when no notification is posted under that id, which the removal checks rely on.
     */
    private Notification shown(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** As the system decides it: a notification in a group that alerts for its summary only stays quiet. */
    private static boolean sounds(Notification notification) {
        return !notification.suppressAlertingDueToGrouping();
    }

    /**
     * String.valueOf turns a missing text into the string "null" instead of throwing.
     */
    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** A data message as the push service hands it to the app. */
    private static void push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2)
            intent.putExtra(data[i], data[i + 1]);
        // Creating the service and calling startCommand delivers the intent as the system would
        // start it.
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
    }

    private void openApp(Intent intent) {
        // Grants notification and location permissions before the activity starts, so setup runs
        // without permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private Intent started(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the started intents in order and discards those that do not match, so a test
            // cannot look for a discarded intent later; the assignment inside the return is always
            // non-null, so a match ends the wait.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
                if (wanted.test(next))
                    return (found[0] = next) != null;
            return false;
        });
        return found[0];
    }

    private static void pass(long millis) {
        // Uses waitFor to let wall-clock time go by, giving background work a chance to act before
        // checking that it did nothing.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * priceDriver and force may be null, as for an order the server sends without them.
     */
    private static CurrentOrder order(long id, int status, Integer priceDriver, Integer force) {
        CurrentOrder order = new CurrentOrder();
        order.id = id;
        order.status = status;
        order.priceDriver = priceDriver;
        order.force = force;
        return order;
    }

    /** A current_response2 envelope, as the server answers current_request. */
    private static ApiMessages current(CurrentOrder... orders) {
        ApiMessages envelope = new ApiMessages();
        envelope.currentResponse = new ApiMessages.CurrentResponse();
        envelope.currentResponse.items = orders;
        envelope.currentResponse.result = 1;
        return envelope;
    }

    /** Keeps the intent as it was when the pending intent was made, as the system does. */
    @Implements(PendingIntent.class)
    public static class ShadowSystemPendingIntent extends ShadowPendingIntent {
        /**
         * Copying the intent at creation means later changes to the caller's intent object cannot
         * alter what the notification's tap sends; the shadow applies only to the test that names
         * it in its Config.
         */
        @Implementation
        protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
            return ShadowPendingIntent.getActivity(context, requestCode, new Intent(intent), flags);
        }
    }

    @Test
    @Config(shadows = ShadowSystemPendingIntent.class)
    public void newsPushShowsPictureAndItsTapCarriesOutTheAction() throws Exception {
        // A 6 by 4 PNG; its width is checked later to prove the downloaded picture reached the
        // notification.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 on the loopback address lets the system choose a free port, which is then read
        // back to build the image URL.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/news.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            push("type", "1", "id", "7", "title", "News", "content", "Rides are cheaper today", "action", "1",
                    "image", "http://localhost:" + images.getAddress().getPort() + "/news.png");
            waitFor(() -> shown(7) != null);
        } finally {
            // The server is stopped only after the notification appeared, and the picture is
            // fetched before the notification is shown.
            images.stop(0);
        }
        Notification news = shown(7);
        assertEquals("News", String.valueOf(news.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Rides are cheaper today", text(news));
        assertEquals(6, ((Bitmap) news.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        // Sending the tap's pending intent starts MainActivity, which carries out the push's
        // action once it is opened with a session.
        news.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        signIn();
        openApp(tap);
        // Action "1" leads to a store VIEW intent for the app's own package; started skips the
        // other activities the app launches on the way.
        Intent store = started(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
    }

    @Test
    public void newsPushWithoutTitleOrLoadablePictureShowsAppNameAndText() {
        // Nothing listens on port 1, so the picture load fails and the notification must still be
        // posted without a picture, titled with the app name.
        push("type", "1", "id", "8", "content", "Hello", "image", "http://localhost:1/none.png");
        waitFor(() -> shown(8) != null);
        assertEquals(app.getString(R.string.app_name),
                String.valueOf(shown(8).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Hello", text(shown(8)));
        assertNull(shown(8).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void orderStatusPushUpdatesTheStoredOrderAndItsNotification() throws Exception {
        service = Robolectric.setupService(MainService.class);
        // Seeds the stored order so the status push updates an order the session already holds.
        service.processMessage(current(order(12345678L, 1, null, null)));
        push("type", "2", "id", "12345678", "status", "2");
        waitFor(() -> AppSession.getInstance().getOrder(12345678L).getStatus() == 2);
        // Order notifications use the order id modulo 1000000: 12345678 gives 345678 and 87654321
        // gives 654321.
        assertEquals(app.getString(R.string.order_status_2), text(shown(345678)));
        push("type", "2", "id", "87654321", "status", "1");
        waitFor(() -> shown(654321) != null);
        shown(654321).contentIntent.send();
        shown(345678).contentIntent.send();   // each notification opens the app, not only the first tapped
        // Status -1 removes the order's notification.
        push("type", "2", "id", "12345678", "status", "-1");
        waitFor(() -> shown(345678) == null);
    }

    @Test
    public void pushTokenIsSentOnceThenAgainForANewTokenOrAnUpdate() {
        signIn();
        openApp(new Intent(app, MainActivity.class));
        waitFor(() -> server.auth().token(UID) != null);
        String first = server.auth().token(UID);
        // The server receives exactly the token Firebase currently issues.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), first);

        // Marked sent: the next login answer (as on a reconnect) fetches no token.
        FirebaseMessaging.getInstance().deleteToken();
        // After the token was deleted, a resend of client info would fetch a new one if the old
        // one were not marked as sent; 1.5 seconds pass and the server still holds the first
        // token.
        service.resendClientInfo();
        pass(1500);
        assertEquals(first, server.auth().token(UID));

        String second = FirebaseMessaging.getInstance().getToken().getResult();
        // A new token reported through onNewToken is sent even though one was sent before.
        Robolectric.buildService(MessagingService.class).create().get().onNewToken(second);
        waitFor(() -> second.equals(server.auth().token(UID)));

        FirebaseMessaging.getInstance().deleteToken();
        // A package-replaced broadcast makes the app fetch and send a token again, so the freshly
        // deleted token is replaced on the server.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        waitFor(() -> !second.equals(server.auth().token(UID)));
    }

    @Test
    public void failedTokenFetchIsRetried() {
        // The first token fetch fails; the server still ends up with a token, which shows that the
        // fetch is tried again.
        FirebaseMessaging.getInstance().failNextGetToken(new IOException("no network"));
        signIn();
        openApp(new Intent(app, MainActivity.class));
        waitFor(() -> server.auth().token(UID) != null);
    }

    /** Answers the first token event with a login answer, before the server's token answer. */
    public class LoginDuringTokenRequest {
        @Subscribe
        public void onEvent(PositionEvent event) {
            // Unregisters first so only the first position event triggers the injected login
            // answer; the class is not static so it can reach the service field.
            EventBus.getDefault().unregister(this);
            ApiMessages envelope = new ApiMessages();
            envelope.loginResponse = new ApiMessages.LoginResponse();
            envelope.loginResponse.result = 1;
            envelope.loginResponse.restricted = 0;
            // The answer claims push support, which is what would make the service consider the
            // token while the first request is still underway.
            envelope.loginResponse.push = 1;
            service.processMessage(envelope);
        }
    }

    @Test
    public void loginAnswerWhileTheTokenIsUnderwayLeavesLaterSendsPossible() {
        signIn();
        // Registered before the activity opens so the subscriber sees the very first event.
        EventBus.getDefault().register(new LoginDuringTokenRequest());
        openApp(new Intent(app, MainActivity.class));
        waitFor(() -> server.auth().token(UID) != null);

        FirebaseMessaging.getInstance().deleteToken();
        String next = FirebaseMessaging.getInstance().getToken().getResult();
        // A token change after the interleaved login answer still reaches the server.
        Robolectric.buildService(MessagingService.class).create().get().onNewToken(next);
        waitFor(() -> next.equals(server.auth().token(UID)));
    }

    @Test
    public void orderChangesNotifyWithSoundNewOrdersQuietlyAndGoneOrdersVanish() {
        service = Robolectric.setupService(MainService.class);
        service.processMessage(current(order(101, 1, 200, 0)));
        // An order seen for the first time is posted with its status text and without alerting.
        assertEquals(app.getString(R.string.order_status_1), text(shown(101)));
        assertFalse(sounds(shown(101)));

        // Raising force from 0 to 1 changes order 101's text to the attached caption and alerts,
        // while the newly listed order 202 is posted quietly.
        service.processMessage(current(order(101, 1, 200, 1), order(202, 0, null, null)));
        assertEquals(app.getString(R.string.caption_attached), text(shown(101)));
        assertTrue(sounds(shown(101)));
        assertEquals(app.getString(R.string.order_status_0), text(shown(202)));
        assertFalse(sounds(shown(202)));

        // An order missing from the next list has its notification removed.
        service.processMessage(current(order(202, 0, null, null)));
        assertNull(shown(101));
        assertEquals(app.getString(R.string.order_status_0), text(shown(202)));
    }

    @Test
    public void oneTextPerChangeAndNoneWithoutAChange() {
        service = Robolectric.setupService(MainService.class);
        service.processMessage(current(order(303, 0, 250, 0)));
        Notification unchanged = shown(303);
        // An identical list leaves the very same Notification object, which shows that nothing was
        // posted again.
        service.processMessage(current(order(303, 0, 250, 0)));
        assertSame(unchanged, shown(303));

        service.processMessage(current(order(303, 1, 250, 0)));
        assertEquals(app.getString(R.string.order_status_1), text(shown(303)));
        assertTrue(sounds(shown(303)));
        // Status and price change together, and only one text is shown, the price message with 300
        // and the price unit.
        service.processMessage(current(order(303, 2, 300, 0)));
        assertEquals(app.getString(R.string.message_price, 300, app.getString(R.string.price_unit)), text(shown(303)));
        service.processMessage(current(order(303, 3, 350, 1)));
        assertEquals(app.getString(R.string.caption_attached), text(shown(303)));
        // Force dropping back to 0 gives the unattached caption.
        service.processMessage(current(order(303, 3, 350, 0)));
        assertEquals(app.getString(R.string.caption_unattached), text(shown(303)));
    }
}
