/*
 * Runs as an Android service that holds a WebSocket connection to the ride server, carries request
 * objects from the EventBus out to that server, and turns server replies back into session state,
 * notifications and bus events. Outgoing requests arrive as typed @Subscribe events, are wrapped
 * into a single ApiMessages envelope and go through sendOrQueue, which either sends at once or
 * queues the envelope and starts a connection. Incoming envelopes pass through dispatchMessage,
 * which updates the shared AppSession, refreshes order notifications and then reposts each
 * response object on the bus. The pending queue, the networkAvailable flag and the uid are shared
 * by these paths; queued envelopes are sent only after a login response arrives. onCreate must
 * finish its setup before connect is first called, and onDestroy undoes the receiver, timers,
 * socket, registrar, bus and wake lock.
 */
package com.syrelio.client;

import app.booking.RideUtilsKt;

import app.api.messages.ApiMessages;
import app.data.AppRouter;
import app.data.AppSession;
import app.data.CarService;
import app.data.FcmTokenRegistrar;
import app.data.Order;
import app.data.OrderInfo;
import app.data.OrderItem;
import app.data.RefreshRequest;
import app.data.VehicleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.PositionEvent;
import com.pixplicity.easyprefs.library.Prefs;

import net.WebSocketClient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * Keeps the connection alive with a partial wake lock renewed on the main-thread handler, and
 * reconnects when connectivity broadcasts report a network and messages are waiting.
 */
public class MainService extends Service {
    private static final String CHANNEL_ID = "default";
    private static final String TAG = MainService.class.getName();

    /**
     * Returned by onBind; LocalBinder has no members, so a bound client receives no handle to this
     * service through it.
     */
    private final LocalBinder binder = new LocalBinder();
    private NotificationManager notificationManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Re-posts itself on each run, so it must be removed from the handler in onDestroy to stop the
     * renewal chain.
     */
    private Runnable wakeLockRenewer;

    /**
     * Envelopes that could not be sent because the socket was down; kept in arrival order and sent
     * by flushPending after login.
     */
    private ArrayList<ApiMessages> pendingMessages;

    private AppSession dataStore;

    private WebSocketClient socketClient;
    private EventBus eventBus;

    private Handler handler;
    private Runnable reconnectTask;
    /**
     * Read by connect and scheduleReconnect; while false both do nothing, and onDestroy sets it
     * false to make late calls inert.
     */
    private boolean networkAvailable;
    private BroadcastReceiver connectivityReceiver;

    /**
     * Client id sent in every login request; loaded or generated in onCreate and replaced when an
     * auth response supplies a new one.
     */
    private String uid;
    private String packageName;
    private int versionCode;

    private FcmTokenRegistrar fcmTokenRegistrar;

    private void createDefaultChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        RideUtilsKt.init();

        // The channel id matches the one used by the notification builder below, so all order
        // notifications share this channel's light, vibration and badge settings.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Compares the incoming current orders with the orders still held in the session, which
     * dispatchMessage has not yet updated, and posts or cancels one notification per order
     * accordingly.
     */
    private void updateOrderNotifications(ApiMessages.CurrentResponse currentResponse) {
        ArrayList<Order> orders = dataStore.getOrders();
        HashSet<Order> active = new HashSet<>();
        if (currentResponse.items != null) {
            for (ApiMessages.CurrentResponse.CurrentOrder currentOrder : currentResponse.items) {
                if (currentOrder == null)
                    continue;
                Order order = null;
                if (orders != null) {
                    for (Order o : orders) {
                        // An order counts as active when its id matches a stored order; if several
                        // stored orders match, the last one is kept for the comparisons below.
                        if (currentOrder.id != null && currentOrder.id == o.getId()) {
                            active.add(order = o);
                        }
                    }
                }
                // The notification id is the order id modulo one million, e.g. order 12345678
                // gives id 345678; an order with no id uses 0.
                int id = currentOrder.id != null ? (int) (currentOrder.id % 1000000L) : 0;
                String title = getString(R.string.app_name), message = null;
                boolean alarm = false;
                if (currentOrder.status != null) {
                    // An order not seen before gets its status text but no alarm, so its first
                    // notification is silent; only a status change on a known order raises the
                    // alarm.
                    if (order == null || currentOrder.status != order.getStatus()) {
                        message = getString(AppRouter.getStatusText(currentOrder.status));
                        if (order != null)
                            alarm = true;
                    }
                }
                // Each later check overwrites message, so a force change wins over a price change,
                // which wins over a status change, when several arrive together.
                if (order != null && currentOrder.priceDriver != null && currentOrder.priceDriver != order.getPriceDriver()) {
                    alarm = true;
                    message = getString(R.string.message_price, currentOrder.priceDriver, getString(R.string.price_unit));
                }
                if (order != null && currentOrder.force != null && currentOrder.force != order.getForce()) {
                    alarm = true;
                    message = getString(currentOrder.force == 1 ? R.string.caption_attached : R.string.caption_unattached);
                }
                if (message != null) {
                    Intent intent = new Intent(this, MainActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                    // Request code 0 with FLAG_UPDATE_CURRENT means every order notification
                    // shares one PendingIntent that simply opens the launcher activity;
                    // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
                    PendingIntent content = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(message).setContentIntent(content).setDefaults(alarm ? Notification.DEFAULT_ALL : 0);
                    // From Android 8 the channel's sound replaces the defaults, so quiet ones are marked silent.
                    builder.setSilent(!alarm);
                    // Nothing is posted while the user has notifications disabled for the app.
                    if (notificationManager.areNotificationsEnabled()) {
                        notificationManager.notify(id, builder.build());
                    }
                }
            }
        }
        // Any stored order missing from this response loses its notification, using the same
        // modulo formula so the cancel hits the id it was posted under.
        if (orders != null) {
            for (Order order : orders) {
                if (!active.contains(order)) {
                    if (notificationManager.areNotificationsEnabled()) {
                        notificationManager.cancel((int) (order.getId() % 1000000L));
                    }
                }
            }
        }
    }

    /**
     * Sends the login envelope directly on the socket, with no connection check and no queueing,
     * unlike sendOrQueue.
     */
    public void sendClientInfo() {
        ApiMessages.LoginRequest loginRequest = new ApiMessages.LoginRequest();
        loginRequest.version = versionCode;
        loginRequest.type = 1;
        loginRequest.uid = uid;
        loginRequest.packageName = packageName;
        ApiMessages request = new ApiMessages();
        request.loginRequest = loginRequest;
        socketClient.sendMessage(request);
    }

    /**
     * Removing the task first collapses repeated calls into one reconnect attempt one second after
     * the last call; with no network nothing is scheduled and the connectivity receiver takes
     * over.
     */
    public void scheduleReconnect() {
        if (networkAvailable) {
            handler.removeCallbacks(reconnectTask);
            handler.postDelayed(reconnectTask, 1000L);
        }
    }

    /**
     * Only opens a connection when envelopes are waiting; the queue itself is sent later by
     * flushPending once the server answers with a login response.
     */
    public void flushQueuedIfAny() {
        if (pendingMessages.size() > 0) {
            connect();
        }
    }

    public void connect() {
        if (networkAvailable) {
            // The server address comes from the taxi.server system property when set, otherwise
            // the built-in default is used.
            socketClient.connect(System.getProperty("taxi.server", "wss://api.taxi.example:7982/"));
        }
    }

    /**
     * An envelope may carry several responses at once; each present field is handled in the fixed
     * order below, session state is updated first, and the response objects are collected and
     * posted together at the end.
     */
    public void dispatchMessage(ApiMessages response) {
        ArrayList<Object> eventArrayList = new ArrayList<>();
        ApiMessages.LoginResponse loginResponse;
        ApiMessages.HistoryResponse historyResponse;
        ApiMessages.DetailsResponse detailsResponse;
        ApiMessages.RadugaInfoResponse bonusInfoResponse;
        ApiMessages.AuthResponse authResponse;
        ApiMessages.UserInfoResponse userInfoResponse;
        ApiMessages.GroupsResponse groupsResponse;
        ApiMessages.LocationResponse locationResponse;
        ApiMessages.NearestResponse nearestResponse;
        ApiMessages.TownResponse townResponse;
        ApiMessages.AddressResponse addressResponse;
        ApiMessages.CheckResponse checkResponse;
        ApiMessages.RouteResponse routeResponse;
        ApiMessages.OrderResponse orderResponse;
        ApiMessages.CurrentResponse currentResponse;
        ApiMessages.TokenResponse tokenResponse;
        ApiMessages.CodeResponse codeResponse;
        ApiMessages.RateResponse rateResponse;
        ApiMessages.MessagesResponse messagesResponse;
        ApiMessages.FavoritesResponse favoritesResponse;
        ApiMessages.CarsTypeResponse carsTypeResponse;
        ApiMessages.CarsServiceResponse carsServiceResponse;
        ApiMessages.CarsServiceAdvResponse carsServiceAdvResponse;
        ApiMessages.CarStateResponse carStateResponse;
        ApiMessages.RadugaCodeResponse bonusCodeResponse;
        ApiMessages.RadugaTokenResponse bonusTokenResponse;
        ApiMessages.GiftsResponse giftsResponse;
        ApiMessages.PromoResponse promoResponse;
        ApiMessages.DestinationsResponse destinationsResponse;
        ApiMessages.QrCodeResponse qrCodeResponse;
        ApiMessages.InvoiceResponse invoiceResponse;
        ApiMessages.EventsResponse eventsResponse;

        if ((loginResponse = response.loginResponse) != null) {
            // A missing restricted value counts as not restricted; any positive value restricts
            // the client.
            boolean restricted = loginResponse.restricted != null && loginResponse.restricted > 0;
            dataStore.setRestricted(restricted);
            // Push registration is enabled only for an unrestricted client whose login response
            // reports a positive push value.
            fcmTokenRegistrar.setEnabled(!restricted && loginResponse.push > 0);
            // The login response marks the session as ready, so envelopes queued while
            // disconnected are sent from here.
            flushPending();
            eventArrayList.add(loginResponse);
        }
        if ((authResponse = response.authResponse) != null) {
            // Only a successful result that carries a uid replaces the stored id; the new id is
            // persisted and a fresh login is sent or queued with it.
            if (authResponse.result == 1 && authResponse.uid != null) {
                uid = authResponse.uid;
                Prefs.putString("uid", uid);
                ApiMessages.LoginRequest loginRequest = new ApiMessages.LoginRequest();
                loginRequest.version = versionCode;
                loginRequest.type = 1;
                loginRequest.uid = uid;
                loginRequest.packageName = packageName;
                ApiMessages data = new ApiMessages();
                data.loginRequest = loginRequest;
                sendOrQueue(data);
            }
            eventArrayList.add(authResponse);
        }
        if ((userInfoResponse = response.userInfoResponse) != null) {
            if (userInfoResponse.result == 1) {
                VehicleInfo vehicleInfo = new VehicleInfo(
                    userInfoResponse.name,
                    userInfoResponse.phone,
                    userInfoResponse.cash,
                    userInfoResponse.cashAdv,
                    userInfoResponse.gifts,
                    userInfoResponse.free,
                    userInfoResponse.orders,
                    userInfoResponse.sms,
                    userInfoResponse.promo,
                    userInfoResponse.carServicesAdv
                );
                dataStore.setVehicleInfo(vehicleInfo);
                // The advanced selection is filled only the first time, defaulting to every
                // service listed in the vehicle info; a copy is stored so it can change
                // independently.
                if (dataStore.getAdvSelectedIds() == null) {
                    ArrayList<Integer> options = new ArrayList<>(vehicleInfo.services.size());
                    options.addAll(vehicleInfo.services);
                    dataStore.setAdvSelectedIds(options);
                }
            }
            eventArrayList.add(userInfoResponse);
        }
        if ((groupsResponse = response.groupsResponse) != null) {
            if (groupsResponse.result == 1) {
                ArrayList<OrderItem> carServices = new ArrayList<>();
                // Starts from the stored group and resets to 0 when that group is listed with
                // state 0, e.g. stored 5 and item 5 inactive gives 0, which then falls back to the
                // first active group below.
                int serviceId = dataStore.getGroupId();
                if (groupsResponse.items != null) {
                    for (ApiMessages.ServiceItem item : groupsResponse.items) {
                        if (item != null) {
                            OrderItem orderItem = new OrderItem(item.id, item.state, item.count, item.name,
                                item.position
                            );
                            carServices.add(orderItem);
                            if (serviceId > 0 && item.state != null && item.state == 0 && serviceId == item.id) {
                                serviceId = 0;
                            }
                        }
                    }
                    // fall back to the first active service
                    if (serviceId == 0) {
                        for (OrderItem item : carServices) {
                            if (item.active > 0) {
                                serviceId = item.id;
                                break;
                            }
                        }
                    }
                    // The group id is saved only when the response carries items; a null item list
                    // leaves the stored group unchanged while the group list is cleared.
                    dataStore.setGroupId(serviceId);
                }
                dataStore.setGroups(carServices);
            }
            eventArrayList.add(groupsResponse);
        }
        if ((carsTypeResponse = response.carsTypeResponse) != null) {
            if (carsTypeResponse.result == 1) {
                ArrayList<CarService> carTypes = new ArrayList<>();
                int serviceId = dataStore.getSelectedCarTypeId();
                if (carsTypeResponse.items != null) {
                    for (ApiMessages.ServiceItem item : carsTypeResponse.items) {
                        if (item != null) {
                            carTypes.add(new CarService(item.id, item.state, item.count, item.name));
                            // An inactive selected car type is cleared in the session at once;
                            // unlike groups there is no fallback to another type.
                            if (serviceId > 0 && item.state != null && item.state == 0 && serviceId == item.id) {
                                dataStore.setSelectedCarTypeId(0);
                                serviceId = 0;
                            }
                        }
                    }
                }
                dataStore.setCarTypes(carTypes);
            }
            eventArrayList.add(carsTypeResponse);
        }
        if ((carsServiceResponse = response.carsServiceResponse) != null) {
            if (carsServiceResponse.result == 1) {
                ArrayList<CarService> serviceArrayList = new ArrayList<>();
                ArrayList<Integer> favoriteIds = dataStore.getSelectedIds();
                if (carsServiceResponse.items != null) {
                    for (ApiMessages.ServiceItem item : carsServiceResponse.items) {
                        if (item != null) {
                            serviceArrayList.add(new CarService(item.id, item.state, item.count, item.name));

                            // Inactive services are removed from the list returned by
                            // getSelectedIds directly; no setter is called afterwards.
                            if (favoriteIds != null && item.state != null && item.state == 0) {
                                favoriteIds.remove(item.id);
                            }
                        }
                    }
                }
                dataStore.setCarServices(serviceArrayList);
            }
            eventArrayList.add(carsServiceResponse);
        }
        if ((carsServiceAdvResponse = response.carsServiceAdvResponse) != null) {
            if (carsServiceAdvResponse.result == 1) {
                ArrayList<CarService> serviceArrayList = new ArrayList<>();
                if (carsServiceAdvResponse.items != null) {
                    for (ApiMessages.ServiceItem item : carsServiceAdvResponse.items) {
                        if (item != null) {
                            serviceArrayList.add(new CarService(item.id, item.state, item.count, item.name));
                        }
                    }
                }
                dataStore.setCarServicesAdv(serviceArrayList);
            }
            eventArrayList.add(carsServiceAdvResponse);
        }
        if ((destinationsResponse = response.destinationsResponse) != null) {
            if (destinationsResponse.result == 1) {
                ArrayList<CarService> services = new ArrayList<>();
                if (destinationsResponse.items != null) {
                    for (ApiMessages.ServiceItem item : destinationsResponse.items) {
                        if (item != null) {
                            // Destinations carry only an id and name, so state and count are left
                            // null.
                            services.add(new CarService(item.id, null, null, item.name));
                        }
                    }
                }
                dataStore.setDestinations(services);
            }
            eventArrayList.add(destinationsResponse);
        }
        if ((currentResponse = response.currentResponse) != null) {
            // Notifications run before the orders are merged so they compare the new data with the
            // previous order state.
            updateOrderNotifications(currentResponse);
            ArrayList<Order> orders = dataStore.getOrders();
            if (orders == null) {
                // A missing order list is created and stored before the loop so orders added below
                // land in the session's list.
                orders = new ArrayList<>(2);
                dataStore.setOrders(orders);
            }
            HashSet<Order> currOrders = new HashSet<>();
            int size = 0;
            if (currentResponse.items != null) {
                for (ApiMessages.CurrentResponse.CurrentOrder currentOrder : currentResponse.items) {
                    Order order = null;
                    if (currentOrder != null) {
                        if (currentOrder.id != null) {
                            // Orders are matched by id through the session; an unknown or id-less
                            // order is appended as a new Order before being filled from the
                            // response.
                            order = dataStore.getOrder(currentOrder.id);
                        }
                        if (order == null) {
                            order = new Order();
                            orders.add(order);
                        }
                        order.setFrom(currentOrder);
                        currOrders.add(order);
                        size++;
                    }
                }
            }
            // Every stored order is marked active only if it appeared in this response; the rest
            // stay in the list but inactive.
            for (Order order : orders) {
                order.setActive(currOrders.contains(order));
                // With more than one current order every stored order is hidden, e.g. two non-null
                // items give size 2 and all orders get visible false; with one or none visibility
                // is left as is.
                if (size > 1) {
                    order.setVisible(false);
                }
            }
            eventArrayList.add(currentResponse);
        }
        if ((tokenResponse = response.tokenResponse) != null) {
            // The token result is handed to the registrar and, unlike the other responses, is not
            // posted on the bus.
            fcmTokenRegistrar.setState(tokenResponse.result);
        }
        if ((bonusInfoResponse = response.radugaInfoResponse) != null) {
            if (bonusInfoResponse.result == 1) {
                ArrayList<OrderInfo> orderInfos = new ArrayList<>();
                if (bonusInfoResponse.items != null) {
                    for (ApiMessages.RadugaInfoResponse.RadugaInfoItem item : bonusInfoResponse.items) {
                        if (item != null) {
                            OrderInfo rowItem = new OrderInfo(item.id, item.card, item.pan, item.cash,
                                item.comment, item.checked
                            );
                            orderInfos.add(rowItem);
                        }
                    }
                }
                dataStore.setOrderInfos(orderInfos);
            }
            eventArrayList.add(bonusInfoResponse);
        }
        if ((locationResponse = response.locationResponse) != null) {
            eventArrayList.add(locationResponse);
        }
        if ((nearestResponse = response.nearestResponse) != null) {
            eventArrayList.add(nearestResponse);
        }
        if ((townResponse = response.townResponse) != null) {
            eventArrayList.add(townResponse);
        }
        if ((addressResponse = response.addressResponse) != null) {
            eventArrayList.add(addressResponse);
        }
        if ((checkResponse = response.checkResponse) != null) {
            eventArrayList.add(checkResponse);
        }
        if ((routeResponse = response.routeResponse) != null) {
            eventArrayList.add(routeResponse);
        }
        if ((orderResponse = response.orderResponse) != null) {
            eventArrayList.add(orderResponse);
        }
        if ((carStateResponse = response.carStateResponse) != null) {
            eventArrayList.add(carStateResponse);
        }
        if ((promoResponse = response.promoResponse) != null) {
            eventArrayList.add(promoResponse);
        }
        if ((giftsResponse = response.giftsResponse) != null) {
            eventArrayList.add(giftsResponse);
        }
        if ((codeResponse = response.codeResponse) != null) {
            eventArrayList.add(codeResponse);
        }
        if ((historyResponse = response.historyResponse) != null) {
            eventArrayList.add(historyResponse);
        }
        if ((detailsResponse = response.detailsResponse) != null) {
            eventArrayList.add(detailsResponse);
        }
        if ((favoritesResponse = response.favoritesResponse) != null) {
            eventArrayList.add(favoritesResponse);
        }
        if ((rateResponse = response.rateResponse) != null) {
            eventArrayList.add(rateResponse);
        }
        if ((messagesResponse = response.messagesResponse) != null) {
            eventArrayList.add(messagesResponse);
        }
        if ((eventsResponse = response.eventsResponse) != null) {
            eventArrayList.add(eventsResponse);
        }
        if ((bonusCodeResponse = response.radugaCodeResponse) != null) {
            eventArrayList.add(bonusCodeResponse);
        }
        if ((bonusTokenResponse = response.radugaTokenResponse) != null) {
            eventArrayList.add(bonusTokenResponse);
        }
        if ((qrCodeResponse = response.qrCodeResponse) != null) {
            eventArrayList.add(qrCodeResponse);
        }
        if ((invoiceResponse = response.qrPaymentResponse) != null) {
            eventArrayList.add(invoiceResponse);
        }
        // Posting happens after all session updates, so subscribers reading AppSession see the new
        // data; the envelope itself is never posted, which keeps responses from re-entering
        // onEvent(ApiMessages) as outgoing messages.
        for (Object o : eventArrayList) {
            eventBus.post(o);
        }
    }

    /**
     * Sends every queued envelope in order and then empties the queue; it does not check whether
     * the socket is connected.
     */
    public void flushPending() {
        if (pendingMessages.size() > 0) {
            for (ApiMessages data : pendingMessages) {
                socketClient.sendMessage(data);
            }
            pendingMessages.clear();
        }
    }

    /**
     * When disconnected the envelope is queued and a connection started; it goes out only after
     * the next login response triggers flushPending.
     */
    public void sendOrQueue(ApiMessages data) {
        if (socketClient.isConnected()) {
            socketClient.sendMessage(data);
        } else {
            pendingMessages.add(data);
            connect();
        }
    }

    public void resendClientInfo() {
        sendClientInfo();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification manager must be set first because createDefaultChannel registers the
        // channel through it.
        createDefaultChannel();

        // The uid is stored through Prefs: a new install makes its own and keeps it until an auth
        // response saves another.
        this.uid = Prefs.getString("uid", UUID.randomUUID().toString());
        // Writing the value back makes a freshly generated UUID persist, so the same id is used
        // after a restart.
        Prefs.putString("uid", uid);

        packageName = getPackageName();
        PackageManager manager = getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                // If the package lookup fails, versionCode keeps its default of 0 and logins
                // report that version.
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // The reconnect task and the wake lock renewer both run on the main thread through this
        // handler.
        handler = new Handler(Looper.getMainLooper());
        reconnectTask = new Runnable() {
            @Override
            public void run() {
                flushQueuedIfAny();
            }
        };
        networkAvailable = AppRouter.isNetworkAvailable(this);
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each connectivity change refreshes the flag and then reconnects if envelopes are
                // waiting.
                networkAvailable = AppRouter.isNetworkAvailable(MainService.this);
                flushQueuedIfAny();
            }
        };
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        final PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // The lock times out by itself after 600000 ms, ten minutes, so it is released even if
        // renewal stops.
        wakeLock.acquire(10*60*1000L);

        // renew the wake lock shortly before the previous one expires
        wakeLockRenewer = new Runnable() {
            @Override
            public void run() {
                // The new lock is acquired before the old one is released, so the device is never
                // left without a held lock during the swap.
                PowerManager.WakeLock old = wakeLock;
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                wakeLock.acquire(10*60*1000L);
                old.release();
                // Renewal runs every 590 seconds, ten seconds before the 600 second timeout of the
                // current lock.
                handler.postDelayed(wakeLockRenewer, (10*60 - 10)*1000L);
            }
        };
        handler.postDelayed(wakeLockRenewer, (10*60 - 10)*1000L);


        pendingMessages = new ArrayList<>();
        dataStore = AppSession.getInstance();
        // The registrar is registered here, but whether push is enabled is decided later by each
        // login response.
        fcmTokenRegistrar = new FcmTokenRegistrar(this);
        fcmTokenRegistrar.register();

        socketClient = new WebSocketClient(this);
        socketClient.onIdle();
        // connect does nothing if no network was found above; the connectivity receiver retries
        // once a network appears.
        connect();

        eventBus = EventBus.getDefault();
        // Registration makes the @Subscribe handlers below receive requests posted by other parts
        // of the app.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // The receiver and handler callbacks are removed before the socket is shut down so no
        // reconnect is started during teardown.
        unregisterReceiver(connectivityReceiver);
        handler.removeCallbacks(wakeLockRenewer);
        handler.removeCallbacks(reconnectTask);
        networkAvailable = false;
        socketClient.shutdown();
        fcmTokenRegistrar.unregister();
        eventBus.unregister(this);
        // The lock may already have timed out, so it is released only while still held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(PositionEvent event) {
        ApiMessages.TokenRequest tokenRequest = new ApiMessages.TokenRequest();
        tokenRequest.token = event.token;
        tokenRequest.type = 1;
        tokenRequest.packageName = packageName;
        ApiMessages data = new ApiMessages();
        data.tokenRequest = tokenRequest;
        sendOrQueue(data);
    }

    public void retryConnect() {
        scheduleReconnect();
    }

    public void processMessage(ApiMessages response) {
        dispatchMessage(response);
    }

    @Subscribe
    public void onEvent(ApiMessages data) {
        sendOrQueue(data);
    }

    @Subscribe
    public void onEvent(ApiMessages.LocationRequest2 data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.locationRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.NearestRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.nearestRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.TownRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.townRequest = data;
        onEvent(apiMessages);
    }


    @Subscribe
    public void onEvent(ApiMessages.AddressRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.addressRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.CheckRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.checkRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.GroupsRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.groupsRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsTypeRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.carsTypeRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.carsServiceRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.CarsServiceAdvRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.carsServiceAdvRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.RouteRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.routeRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.AuthRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.authRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.UserInfoRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.userInfoRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.OrderRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.orderRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.CurrentRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.currentRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.CarStateRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.carStateRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.PromoRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.promoRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.GiftsRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.giftsRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.CodeRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.codeRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.HistoryRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.historyRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.DetailsRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.detailsRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.FavoritesRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.favoritesRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.RateRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.rateRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.MessagesRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.messagesRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.EventsRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.eventsRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.RadugaInfoRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.radugaInfoRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.RadugaCodeRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.radugaCodeRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.RadugaTokenRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.radugaTokenRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.DestinationsRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.destinationsRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.QrCodeRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.qrCodeRequest = data;
        onEvent(apiMessages);
    }

    @Subscribe
    public void onEvent(ApiMessages.QrPaymentRequest data) {
        ApiMessages apiMessages = new ApiMessages();
        apiMessages.qrPaymentRequest = data;
        onEvent(apiMessages);
    }

    /**
     * A refresh of the current orders is a current_request with no fields set.
     */
    @Subscribe
    public void onEvent(RefreshRequest data) {
        // The empty request is wrapped and sent through the CurrentRequest handler, and its reply
        // is processed like any other current response.
        onEvent(new ApiMessages.CurrentRequest());
    }

    /**
     * Extends Binder without adding members, so binding gives clients only the plain Binder
     * behavior.
     */
    private static class LocalBinder extends Binder {
    }
}
