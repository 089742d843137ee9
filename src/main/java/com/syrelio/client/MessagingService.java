/*
 * Handles Firebase Cloud Messaging callbacks. A new token clears the sent mark and posts
 * AppUpdatedEvent; an incoming data message is shown by its type, and only while notifications are
 * enabled. Type 1 is a general notice with a title, text, an optional image and an action extra
 * for MainActivity. Type 2 reports an order status: it shows the status and updates the cached
 * order, or cancels that order's notification when the status is negative. Other or missing types
 * show nothing.
 */
package com.syrelio.client;

import app.data.AppSession;
import app.data.Order;
import app.data.AppRouter;

import org.greenrobot.eventbus.EventBus;

import app.events.AppUpdatedEvent;

import com.pixplicity.easyprefs.library.Prefs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class MessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // Only clears the sent mark and posts an AppUpdatedEvent. The token value itself isn't used here.
        Prefs.remove("fcmTokenSent");
        EventBus.getDefault().post(new AppUpdatedEvent());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationManager notifications = getSystemService(NotificationManager.class);

        // return if notifications are denied in settings
        if (!notifications.areNotificationsEnabled()) return;

        // if notifications are allowed, show here
        Context context = this.getApplicationContext();
        // Every notification opens MainActivity as the launcher entry.
        Intent intent = new Intent(context, MainActivity.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        // Newer Android releases require a PendingIntent to state its mutability. It is not
        // one-shot, as the notifications that share it each open the app.
        int flags = PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 is the default content intent; type 2 notifications keep it, with no
        // action extra.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, flags);

        // Posted on the "default" channel; auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(2131230896)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        Map<String, String> data = message.getData();

        // A missing or non-numeric type falls back to 0, which matches neither branch below.
        int type = 0;
        try {
            String typeStr = data.get("type");
            if (!TextUtils.isEmpty(typeStr))
                type = Integer.parseInt(typeStr);
        } catch (NumberFormatException nfe) {
            type = 0;
        }

        if (type == 1) {
            // Without a usable id, seconds since boot serve as the notification id, so two such
            // messages in the same second replace each other.
            int id = (int)(SystemClock.elapsedRealtime() / 1000);
            try {
                String idStr = data.get("id");
                if (!TextUtils.isEmpty(idStr))
                    id = Integer.parseInt(idStr);
            } catch (NumberFormatException nfe) {}

            String text = data.get("content");
            String title = data.get("title");
            if (TextUtils.isEmpty(title))
                title = getString(2131755048);

            // The action defaults to 0 when it is missing or not a number.
            int action = 0;
            try {
                String actionStr = data.get("action");
                if (!TextUtils.isEmpty(actionStr))
                    action = Integer.parseInt(actionStr);
            } catch (NumberFormatException nfe) {}

            intent.putExtra("action", action);
            // The content intent is made again now that it carries the action, with the
            // notification id as request code so each notification keeps its own action.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT));

            builder.setContentTitle(title).setContentText(text);

            String url = data.get("image");
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Picasso's get() loads the bitmap synchronously on this thread; on
                    // IOException the notification goes out without a picture. bigLargeIcon(null)
                    // drops the large icon while the notification is expanded.
                    Bitmap image = Picasso.get().load(url).get();
                    if (null != image) {
                        builder.setLargeIcon(image)
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                        .bigPicture(image)
                                        .bigLargeIcon(null));
                    }
                } catch (IOException ioe) {}
            }

            // Posting with an id that is already shown replaces that notification.
            notifications.notify(id, builder.build());

        }

        if (type == 2) {
            long orderId = 0L;
            int orderStatus = 0;

            // One try covers both fields: a bad id stops before the status is read, leaving
            // orderId 0 so nothing happens.
            try {
                String idStr = data.get("id");
                if (!TextUtils.isEmpty(idStr))
                    orderId = Long.parseLong(idStr);
                String statusStr = data.get("status");
                if (!TextUtils.isEmpty(statusStr))
                    orderStatus = Integer.parseInt(statusStr);
            } catch (NumberFormatException nfe) {}

            if (orderId > 0) {

                // The id is the order id's last six digits, e.g. 12345678 gives 345678, so each
                // order has one notification slot that later statuses replace or cancel.
                int id = (int)(orderId % 1000000);

                // A missing status counts as 0 and is shown; only negative values cancel.
                if (orderStatus >= 0) {
                    builder.setContentTitle(getString(2131755048));
                    builder.setContentText(getString(AppRouter.getStatusText(orderStatus)));
                    notifications.notify(id, builder.build());
                    // update order status if we have order in session cache
                    ArrayList<Order> orders = AppSession.getInstance().getOrders();
                    if (null != orders) for (Order order : orders)
                        if (orderId == order.getId()) order.setStatus(orderStatus);
                } else {
                    notifications.cancel(id);
                }
            }
        }
    }
}
