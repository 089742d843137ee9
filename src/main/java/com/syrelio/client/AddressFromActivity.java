/*
 * Lets the user choose a pickup address by panning a map. When the camera settles away from the
 * current address, the map centre is posted on the event bus as a combined location and groups
 * request. The LocationResponse fills in the address title and the suggestion list. When a
 * destination is known, it also schedules a delayed route request, and the RouteResponse of that
 * request supplies the price info. Groups from the app state are mirrored into a horizontal
 * single-select list, and a side drawer's optional entries and badges are refreshed from events,
 * user info and active-order counts. The fields address, destination, price and the flags
 * addressMissing, cameraMoving and fromOrder are shared between lifecycle callbacks, map listeners
 * and event handlers, and the two runnables are posted on and removed from the inherited handler.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.data.Address;
import app.data.AddressListener;
import app.data.LocationIconFactory;
import app.data.LocationTracker;
import app.data.Order;
import app.data.OrderItem;
import app.data.VehicleInfo;
import app.data.VersionInfo;
import app.list.ImageCountItem;

import views.UserHeader;

import org.greenrobot.eventbus.Subscribe;

import com.google.android.gms.location.LocationSettingsStates;

import app.scan.ScanExtras;

import com.pixplicity.easyprefs.library.Prefs;

import app.events.AppUpdatedEvent;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;

import app.barcode.QrResult;

import com.mikepenz.fastadapter.select.SelectExtension;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import com.mikepenz.fastadapter.listeners.OnClickListener;

import com.mikepenz.fastadapter.IAdapter;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import com.mikepenz.materialdrawer.model.interfaces.Badgeable;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import com.afollestad.materialdialogs.DialogAction;

import app.ui.binding.MapScreenBinding;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.ArrayList;

public class AddressFromActivity extends OrderStatusActivity implements OnMapReadyCallback, AddressListener {
    /**
     * Static, so the zoom saved after a user pan carries over to later instances of this activity
     * in the same process; onMapReady applies it to the first camera move.
     */
    private static double zoom = 16D;
    private MapScreenBinding binding;
    private MapboxMap map;
    /**
     * Read from the "mode" intent extra with default 0. Mode 0 shows the drawer and favorites
     * icons, the cart list and the action icon; mode 1 finishes back to the caller with a slide
     * animation.
     */
    private int mode;
    private LocationTracker locationTracker;
    /**
     * Coordinates in both are integer micro-degrees and are divided by 1e6 to build a LatLng. A
     * non-null destination makes location and groups responses schedule a route request instead of
     * showing the labels at once.
     */
    private Address address, destination;
    /**
     * The point last sent by postCenter, set from the first location fix, from a pending address
     * in onStart, or from the camera target in centerUpdater.
     */
    private LatLng center;
    /**
     * pendingCenter marks that the next successful location response answers the first GPS fix and
     * should reset the current town. addressMissing means a lookup is awaited; onStart sets it
     * when there is no address and toggleSearchPanel sets it, while a location response, a user
     * pan or a denied settings result clears it. locationGranted holds the last settings result.
     */
    private boolean pendingCenter, addressMissing, locationGranted;
    /**
     * fromOrder is true while the address came from the pending slot and its groups are not loaded
     * yet; onStatusChanged uses it to request groups for that address. cameraMoving is true from
     * the start of a user gesture until the next camera idle, and location and route responses are
     * dropped while it is set.
     */
    private boolean fromOrder, cameraMoving;
    /**
     * When an address lies in a different town than this id, the address titles are prefixed with
     * the address's town name.
     */
    private int currentCityId;
    private FastItemAdapter<ImageCountItem> adapter;
    private Drawer drawer;
    private UserHeader userHeader;
    /**
     * The running footer fade. Each new fade stops the previous one first, so a fade-out and a
     * fade-in never run on the footer together.
     */
    private YoYo.YoYoString fadeAnimation;
    /**
     * Alternative entries from the last location response. When the array is non-empty, confirming
     * first asks the user to pick one of them.
     */
    private ApiMessages.FrontOption[] suggestions;
    /**
     * Set only when the address is loaded from the stored pickup in onStart. Confirming an address
     * whose town differs clears the stored pickup and destination before the new one is saved.
     */
    private int addressCityId;
    /**
     * Loaded from the app state in onStart and replaced by each route response. They are written
     * back only when a destination exists.
     */
    private VersionInfo priceInfo;
    private int price;

    /**
     * centerUpdater reads the camera target and posts a camera-driven location request, and
     * routeUpdater posts a route request. Both are posted with a 200 ms delay, and both are
     * removed on stop, on a user pan and when locating.
     */
    private Runnable centerUpdater, routeUpdater;

    /**
     * Only mode 0 shows the cart list, so in other modes this is false even if the adapter holds
     * items.
     */
    private boolean hasCartItems() {
        return mode == 0 && adapter.getItemCount() > 0;
    }

    private boolean isDefaultMode() {
        return mode == 0;
    }

    private void openPartners() {
        startActivity(new Intent(this, PartnersActivity.class));
    }

    /**
     * A single bus message carries both a location request and a groups request for the same
     * point, so the address lookup and the group list refresh together.
     */
    private void postCenter(boolean userRequested) {
        if (center == null)
            return;

        // Coordinates are sent as integer micro-degrees
        int lat = (int) (center.getLatitude() * 1000000), lon = (int) (center.getLongitude() * 1000000);
        // For a latitude of 55.75 the value sent is 55750000. The int cast drops any fraction
        // toward zero.
        ApiMessages.LocationRequest2 request = new ApiMessages.LocationRequest2();
        request.lat = lat;
        request.lon = lon;
        // Type 1 marks a user-driven request such as the first fix; type 2 marks a request from a
        // camera pan.
        request.type = userRequested ? 1 : 2;

        ApiMessages.GroupsRequest groupsRequest = new ApiMessages.GroupsRequest();
        groupsRequest.lat = lat;
        groupsRequest.lon = lon;

        ApiMessages apiMessages = new ApiMessages();
        apiMessages.locationRequest = request;
        apiMessages.groupsRequest = groupsRequest;

        eventBus.post(apiMessages);
    }

    /**
     * Reads address and destination without null checks, so it relies on routeUpdater being posted
     * only after both are set. The pickup is sent first, then the destination, together with the
     * selected group id.
     */
    private void postRoute() {
        ApiMessages.RouteRequest.RoutePoint point1 = new ApiMessages.RouteRequest.RoutePoint();
        point1.lat = address.lat;
        point1.lon = address.lon;

        ApiMessages.RouteRequest.RoutePoint point2 = new ApiMessages.RouteRequest.RoutePoint();
        point2.lat = destination.lat;
        point2.lon = destination.lon;

        ApiMessages.RouteRequest request = new ApiMessages.RouteRequest();
        request.groupId = appState.getGroupId();
        request.items = new ApiMessages.RouteRequest.RoutePoint[]{point1, point2};

        eventBus.post(request);
    }

    /**
     * The price info is stored only when a route was requested. Without a destination the stored one is
     * left unchanged.
     */
    private void finishSelection() {
        appState.setAddressFrom(address);

        if (destination != null) {
            appState.setVersionInfo(priceInfo);
            appState.setPrice(price);
        }

        // Mode 1 returns to the caller with a reverse slide; any other mode opens the order screen
        // on top of this one.
        if (mode == 1) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Intent intent = new Intent(this, OrderActivity.class);
            startActivity(intent);
        }

        // Clearing the address makes the next onStart reload it from the stored pickup that was
        // just saved, which also sets addressCityId.
        address = null;
    }

    private void onDrawerItemSelected(long identifier) {
        // When isAuthRequired() returns true, every entry except 11 opens AuthActivity instead of its
        // own screen.
        if (appState.isAuthRequired() && identifier != 11L) {
            startActivity(new Intent(this, AuthActivity.class));
            return;
        }

        // Identifier 10 has no case and does nothing.
        switch ((int) identifier) {
            case 1: {
                startActivity(new Intent(this, CurrentActivity.class));
                break;
            }

            case 2: {
                startActivity(new Intent(this, FavoritesActivity.class));
                break;
            }

            case 3: {
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            }

            case 4: {
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            }

            case 5: {
                startActivity(new Intent(this, MessagesActivity.class));
                break;
            }

            case 6: {
                startActivity(new Intent(this, PromoActivity.class));
                break;
            }

            case 7: {
                startActivity(new Intent(this, CodeActivity.class));
                break;
            }

            case 8: {
                startActivity(new Intent(this, PromoCodeActivity.class));
                break;
            }

            case 9: {
                startActivity(new Intent(this, RadugaActivity.class));
                break;
            }

            case 11: {
                openPartners();
                break;
            }

            case 12: {
                // Request code 1010 routes the scan result to onActivityResult, which passes the
                // scanned value on to QrCodeActivity.
                Intent intent = new Intent(this, BarcodeActivity.class);
                intent.putExtra("key_auto_focus", true);
                intent.putExtra("key_use_flash", false);
                startActivityForResult(intent, 1010);
                break;
            }
        }
    }

    /**
     * Called on every onStart and after each user info response. The getDrawerItem guards keep
     * each entry from being added twice.
     */
    private void updateDrawerItems() {
        VehicleInfo vehicleInfo = appState.getVehicleInfo();

        if (vehicleInfo != null && userHeader != null) {
            userHeader.setVehicleInfo(vehicleInfo);

            // For example, cash 0 and cashAdv 50 give a sum of 50, which is enough on its own to
            // add entry 7.
            int cash = vehicleInfo.cash + vehicleInfo.cashAdv;

            // Entry 7 appears only when the vehicle info has a positive cash sum, free or orders.
            // Once added, it is never removed here.
            if (drawer.getDrawerItem(7L) == null && (cash > 0 || vehicleInfo.free > 0 || vehicleInfo.orders > 0)) {
                drawer.addItem(new PrimaryDrawerItem().withIdentifier(7L).withSelectable(false).withName(R.string.money).withIcon(Ionicons.Icon.ion_cash));
            }
        }

        if (drawer.getDrawerItem(8L) == null) {
            drawer.addItem(new PrimaryDrawerItem().withIdentifier(8L).withSelectable(false).withName(R.string.lists_promo_code_title).withIcon(Ionicons.Icon.ion_pricetag));
        }

        if (drawer.getDrawerItem(9L) == null) {
            drawer.addItem(new PrimaryDrawerItem().withIdentifier(9L).withSelectable(false).withName(R.string.loyalty_programs).withIcon(R.drawable.ic_spiral));
        }

        if (drawer.getDrawerItem(11L) == null) {
            drawer.addItem(new PrimaryDrawerItem().withIdentifier(11L).withSelectable(false).withName(R.string.partners).withIcon(R.drawable.ic_partner));
        }

        if (drawer.getDrawerItem(12L) == null) {
            drawer.addItem(new PrimaryDrawerItem().withIdentifier(12L).withSelectable(false).withName(R.string.scan_code).withIcon(Ionicons.Icon.ion_qr_scanner));
        }

        // Added entries may carry badges, so the action icon's visibility is recomputed.
        updateRouteButton();
    }

    /**
     * Works in three phases: active groups missing from the list are inserted in order of total; a
     * backward pass then updates counts, collects stale items and adjusts selection; finally the
     * stale items are removed. With null groups only the visibility updates at the end run.
     */
    private void syncCartItems() {
        ArrayList<OrderItem> orderItems = appState.getGroups();

        if (orderItems != null) {
            // The icons are keyed by group total. Totals 1 to 3 get their own drawable, and any
            // other total gets 0, the default that SparseIntArray.get returns for a missing key.
            SparseIntArray icons = new SparseIntArray();
            icons.append(1, R.drawable.ic_array);
            icons.append(2, R.drawable.ic_shop);
            icons.append(3, R.drawable.ic_services);

            for (OrderItem orderItem : orderItems) {
                if (orderItem.active > 0) {
                    int position = -1;

                    // A linear search by id. A match leaves the item in place; its count is
                    // refreshed in the backward pass.
                    for (int i = 0; i < adapter.getItemCount(); ++i) {
                        ImageCountItem countItem = adapter.getItem(i);
                        if (countItem != null && countItem.id == orderItem.id) {
                            position = i;
                            break;
                        }
                    }

                    // The item is new, so insert it after the last item whose total is less than
                    // or equal to its own. With totals [1, 2, 3] and a new total of 2, position
                    // becomes 2. If no item qualifies, position stays 0 and the item goes first.
                    if (position < 0) {
                        position = 0;
                        for (int i = 0; i < adapter.getItemCount(); ++i) {
                            ImageCountItem countItem = adapter.getItem(i);
                            if (countItem != null && countItem.total <= orderItem.total)
                                position = i + 1;
                        }

                        ImageCountItem item = new ImageCountItem(orderItem.id, orderItem.total,
                                icons.get(orderItem.total), orderItem.name);

                        // A position equal to the item count would be past the end, so that case
                        // falls through to a plain append.
                        if (position >= 0 && position < adapter.getItemCount())
                            adapter.add(position, item);
                        else
                            adapter.add(item);
                    }
                }
            }

            int cityId = appState.getGroupId();
            ArrayList<Integer> itemsRemove = new ArrayList<>();
            SelectExtension<ImageCountItem> select = adapter.getExtension(SelectExtension.class);

            // Walking from the end means the indices collected for removal come out in descending
            // order. Removing them in that order keeps each remaining index valid.
            for (int i = adapter.getItemCount() - 1; i >= 0; --i) {
                ImageCountItem item = adapter.getItem(i);
                if (item != null) {
                    int index = -1;

                    // An item whose group is inactive or no longer listed keeps index -1 and is
                    // queued for removal. An active match copies the latest count into the item.
                    for (OrderItem orderItem : orderItems) {
                        if (orderItem.id == item.id) {
                            if (orderItem.active > 0) {
                                index = i;
                                item.count = orderItem.count;
                            }
                            break;
                        }
                    }

                    if (index < 0)
                        itemsRemove.add(i);
                    else if (select != null) {
                        // The current group's item is selected when its count is zero or less, and
                        // other items with a positive count are deselected. Any other combination
                        // keeps its current selection.
                        if (item.id == cityId && item.count <= 0)
                            select.select(i);
                        else if (item.count > 0 && item.id != cityId)
                            select.deselect(i);
                    }
                }
            }

            for (int position : itemsRemove) {
                adapter.remove(position);
            }

            // Counts were changed in place on existing items, so the whole list is redrawn rather
            // than only the removed rows.
            adapter.notifyAdapterDataSetChanged();
        }

        // Runs even when the groups are null, so the cart row and the partners row still follow
        // the mode.
        binding.layoutTwo.setVisibility(hasCartItems() ? View.VISIBLE : View.INVISIBLE);

        if (isDefaultMode())
            binding.layoutFour.setVisibility(View.VISIBLE);
    }

    /**
     * The action icon is shown only in mode 0, and only when at least one drawer entry has a
     * badge, such as messages, promo codes or active orders.
     */
    private void updateRouteButton() {
        boolean visible = false;

        for (IDrawerItem drawerItem : drawer.getDrawerItems()) {
            visible |= drawerItem instanceof Badgeable && ((Badgeable) drawerItem).getBadge() != null;
        }

        binding.actionIcon.setVisibility(mode == 0 && visible ? View.VISIBLE : View.GONE);
    }

    public void openAddressEditor() {
        if (address == null)
            return;

        // The address travels through the app state's pending slot. If that slot still holds an
        // address when this activity starts again, onStart takes it over and clears the slot.
        appState.setPendingAddress(address);

        Intent intent = new Intent(this, AddressEditActivity.class);
        // The map centre, when known, goes as micro-degree ints, the same scale used by
        // postCenter.
        intent.putExtra("type", 1);

        if (center != null) {
            intent.putExtra("lat", (int) (center.getLatitude() * 1000000));
            intent.putExtra("lon", (int) (center.getLongitude() * 1000000));
        }

        startActivity(intent);
    }

    public void confirmAddress() {
        if (address == null)
            return;

        if (appState.isAuthRequired()) {
            startActivity(new Intent(this, AuthActivity.class));
            return;
        }

        // addressCityId is 0 unless the address came from the stored pickup, so an address picked
        // on the map in another town drops the stored pickup and destination.
        if (address.townId != addressCityId) {
            appState.setAddressFrom(null);
            appState.setDestination(null);
        }

        if (suggestions != null && suggestions.length > 0) {
            String[] items = new String[suggestions.length];

            for (int i = 0; i < suggestions.length; ++i)
                items[i] = suggestions[i].display != null ? suggestions[i].display : suggestions[i].name;

            new MaterialDialog.Builder(this)
                    .title(R.string.choose_address)
                    .negativeText(R.string.cancel)
                    .items(items)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The new text joins the current text, a space, the chosen name and a
                            // fixed suffix. The town, coordinates and status carry over unchanged.
                            String fullText = address.text + " " + suggestions[which].name + "п";
                            address = new Address(fullText, address.town, address.townId, address.lat, address.lon, address.status);
                            // Clearing the suggestions stops a later confirm from asking again for
                            // the same lookup.
                            suggestions = null;
                            finishSelection();
                        }
                    })
                    .show();
        } else
            finishSelection();
    }

    public void openFavorites() {
        Intent intent = new Intent(this, appState.isAuthRequired() ? AuthActivity.class : FavoritesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLocationResult(Location location, boolean first) {
        // Fixes that arrive before the map is ready are dropped; onMapReady starts the settings
        // check again if an address is still missing.
        if (map == null)
            return;

        LatLng latLng = new LatLng(location);

        // The first fix marks pendingCenter, so its response resets the current town, and posts a
        // user-driven lookup. Later fixes only move the camera, and the idle listener ignores that
        // move because no gesture has set cameraMoving.
        if (first) {
            pendingCenter = true;
            center = latLng;
            postCenter(true);
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    public void toggleSearchPanel() {
        // Guards against a second press while a lookup is pending; the flag is cleared by a
        // location response, a user pan or a denied settings result.
        if (addressMissing)
            return;

        // Set before branching so that onSettingsResult, reached from the settings path, knows a
        // lookup is pending and starts updates.
        addressMissing = true;

        // Without location access this only asks for the settings. The outcome comes back through
        // request code 2002 and onSettingsResult.
        if (locationGranted) {
            binding.titleView.setVisibility(View.GONE);
            binding.labelTwo.setVisibility(View.GONE);
            binding.labelOne.setVisibility(View.GONE);
            binding.layoutTwo.setVisibility(View.GONE);

            if (isDefaultMode())
                binding.layoutFour.setVisibility(View.GONE);

            showProgress();
            // Pending camera and route updates are cancelled so a stale camera target is not
            // looked up while continuous location updates take over.
            handler.removeCallbacks(centerUpdater);
            handler.removeCallbacks(routeUpdater);
            locationTracker.startContinuousUpdates();
        } else
            locationTracker.checkLocationSettings();
    }

    public void openDrawer() {
        drawer.openDrawer();
    }

    @Override
    protected void updateOrderState() {
        super.updateOrderState();
        int count = appState.getActiveOrderCount();

        if (count > 0) {
            // The active-orders entry goes at position 1 of the drawer. Its name uses the plural
            // resource when the count is above 1 and the singular one otherwise.
            if (drawer.getDrawerItem(1L) == null)
                drawer.addItemAtPosition(new PrimaryDrawerItem().withIdentifier(1L).withSelectable(false).withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.colorBadge)).withIcon(Ionicons.Icon.ion_flag), 1);

            StringHolder badgeText = new StringHolder(count > 1 ? R.string.n_current_orders : R.string.n_current_order);
            drawer.updateName(1L, badgeText);
            drawer.updateBadge(1L, new StringHolder(String.valueOf(count)));
        } else if (count == 0 && drawer.getDrawerItem(1L) != null)
            drawer.removeItem(1L);

        updateRouteButton();
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        map = mapboxMap;
        mapboxMap.setStyle("https://tiles.example:1443/styles/openstreetmap/style.json");
        mapboxMap.addOnCameraMoveStartedListener(new MapboxMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Only user gestures start the pan handling. The location tracker is stopped so
                // GPS fixes do not move the camera while the user drags it.
                if (reason == MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE) {
                    cameraMoving = true;
                    addressMissing = false;
                    hideProgress();
                    handler.removeCallbacks(centerUpdater);
                    handler.removeCallbacks(routeUpdater);
                    // The fade-out hides the footer; its end callback hides the labels and cart
                    // rows as well, so they stay hidden until the camera settles.
                    locationTracker.onStop();

                    binding.titleView.setVisibility(View.GONE);

                    if (fadeAnimation != null && fadeAnimation.isRunning())
                        fadeAnimation.stop();

                    fadeAnimation = YoYo.with(Techniques.FadeOut)
                            .duration(200)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    binding.footerLayout.setVisibility(View.GONE);
                                    binding.labelTwo.setVisibility(View.GONE);
                                    binding.labelOne.setVisibility(View.GONE);
                                    binding.layoutTwo.setVisibility(View.GONE);

                                    if (isDefaultMode())
                                        binding.layoutFour.setVisibility(View.GONE);
                                }
                            }).playOn(binding.footerLayout);
                }
            }
        });
        mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Camera idles that follow programmatic moves are ignored, because only a gesture
                // sets cameraMoving.
                if (!cameraMoving)
                    return;

                cameraMoving = false;
                zoom = mapboxMap.getCameraPosition().zoom;

                if (fadeAnimation != null && fadeAnimation.isRunning())
                    fadeAnimation.stop();

                fadeAnimation = YoYo.with(Techniques.FadeIn)
                        .duration(200)
                        .onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                binding.footerLayout.setVisibility(View.VISIBLE);
                            }
                        })
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // Checking again here matters because a new gesture may have
                                // started during the 200 ms fade-in; the lookup then waits for
                                // that gesture's own idle.
                                if (cameraMoving)
                                    return;

                                LatLng latLng = mapboxMap.getCameraPosition().target;
                                // LatLng.distanceTo returns metres. A pan of 5 m from the address
                                // restores the labels with no new lookup, while a pan of 50 m, or
                                // having no address, shows progress and posts centerUpdater after
                                // 200 ms.
                                if (latLng == null || address == null || latLng.distanceTo(new LatLng(address.lat / 1e6, address.lon / 1e6)) >= 10) {
                                    showProgress();
                                    handler.postDelayed(centerUpdater, 200);
                                } else {
                                    binding.titleView.setVisibility(View.VISIBLE);
                                    binding.labelTwo.setVisibility(address.status > 0 ? View.VISIBLE : View.GONE);
                                    binding.labelOne.setVisibility(View.VISIBLE);
                                    binding.layoutTwo.setVisibility(hasCartItems() ? View.VISIBLE : View.INVISIBLE);

                                    if (isDefaultMode())
                                        binding.layoutFour.setVisibility(View.VISIBLE);
                                }
                            }
                        }).playOn(binding.footerLayout);
            }
        });
        // The first camera move jumps straight to the known address at the saved zoom; with no
        // address it only applies the zoom.
        mapboxMap.moveCamera(address != null ? CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat / 1e6, address.lon / 1e6), zoom) : CameraUpdateFactory.zoomTo(zoom));

        // onStart may have flagged a missing address before the map existed, so the settings check
        // that leads to location updates starts here.
        if (addressMissing)
            locationTracker.checkLocationSettings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2001 restarts the tracker. Code 2002 is the location settings prompt,
        // treated as success only when the returned states say location is usable; missing data
        // counts as a failure.
        if (requestCode == 2001)
            locationTracker.onStart();
        else if (requestCode == 2002) {
            LocationSettingsStates settingsStates = data != null ? LocationSettingsStates.fromIntent(data) : null;
            locationTracker.onSettingsDismissed();
            onSettingsResult(settingsStates != null && settingsStates.isLocationUsable());
        } else if (requestCode == 1010 && resultCode == RESULT_OK && data != null) {
            QrResult qrResult = data.getParcelableExtra(ScanExtras.EXTRA_RESULT);
            Intent intent = new Intent(this, QrCodeActivity.class);
            intent.putExtra("code", qrResult != null ? qrResult.value : null);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mapbox is initialised before the layout holding the map view is inflated.
        Mapbox.getInstance(this);

        centerUpdater = new Runnable() {
            @Override
            public void run() {
                if (map == null)
                    return;

                CameraPosition cameraPosition = map.getCameraPosition();
                center = cameraPosition.target;
                postCenter(false);
            }
        };

        routeUpdater = new Runnable() {
            @Override
            public void run() {
                postRoute();
            }
        };

        adapter = new FastItemAdapter<>();
        // Single selection. Picking a different group while a destination is set posts a route
        // request after 200 ms, and the group id is saved either way.
        adapter.withSelectable(true).withMultiSelect(false).withOnClickListener(new OnClickListener<ImageCountItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ImageCountItem> adapter, ImageCountItem item, int position) {
                if (appState.getGroupId() != item.id && destination != null)
                    handler.postDelayed(routeUpdater, 200);

                appState.setGroupId(item.id);
                return true;
            }
        });

        mode = getIntent().getIntExtra("mode", 0);

        locationTracker = new LocationTracker(this, this);
        binding = MapScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
        setProgressLayout(binding.contentBinding.progressLayout);

        userHeader = new UserHeader(this);
        // Only entries 2 to 6 are built here. updateDrawerItems and updateOrderState add entries
        // 1, 7, 8, 9, 11 and 12 later.
        drawer = new DrawerBuilder().withActivity(this).withAccountHeader(userHeader).withSelectedItem(-1L).withDrawerWidthDp(200)
                .addDrawerItems(
                        new PrimaryDrawerItem().withIdentifier(2L).withSelectable(false).withName(R.string.favorites).withIcon(Ionicons.Icon.ion_heart),
                        new PrimaryDrawerItem().withIdentifier(3L).withSelectable(false).withName(R.string.history).withIcon(Ionicons.Icon.ion_clock),
                        new PrimaryDrawerItem().withIdentifier(4L).withSelectable(false).withName(R.string.profile).withIcon(Ionicons.Icon.ion_person),
                        new PrimaryDrawerItem().withIdentifier(5L).withSelectable(false).withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.colorBadge)).withName(R.string.messages).withIcon(Ionicons.Icon.ion_email),
                        new PrimaryDrawerItem().withIdentifier(6L).withSelectable(false).withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.colorBadge)).withName(R.string.promo_codes).withIcon(Ionicons.Icon.ion_star)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem != null)
                            onDrawerItemSelected(drawerItem.getIdentifier());
                        return false;
                    }
                }).build();
        // With the lock, a swipe cannot open the drawer; it opens only through openDrawer from the
        // menu icon.
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.imageLeft.setImageDrawable(LocationIconFactory.createIcon(this));

        binding.iconThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        binding.iconTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearchPanel();
            }
        });
        binding.iconOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFavorites();
            }
        });
        binding.labelTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAddress();
            }
        });
        binding.labelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressEditor();
            }
        });
        binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressEditor();
            }
        });
        binding.layoutFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPartners();
            }
        });
        // The map view needs each lifecycle call forwarded; the overrides below forward the rest.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);

        // Back closes an open drawer first and only then finishes, with the reverse slide in mode
        // 1.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (drawer.isDrawerOpen())
                    drawer.closeDrawer();
                else {
                    finish();
                    if (mode == 1)
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    @Subscribe
    public void onEvent(AppUpdatedEvent message) {
        // An app update triggers a fresh events request, whose response refreshes the message and
        // promo badges.
        ApiMessages.EventsRequest request = new ApiMessages.EventsRequest();
        eventBus.post(request);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 2003 is the location permission result, after which the tracker resumes.
        if (requestCode == 2003)
            locationTracker.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.onStart();

        // A pending address from the editor or an order takes priority over the stored pickup.
        // fromOrder keeps the labels hidden until its groups arrive.
        if (appState.getPendingAddress() != null) {
            address = appState.getPendingAddress();
            suggestions = null;
            center = new LatLng(address.lat / 1e6, address.lon / 1e6);
            fromOrder = true;
            appState.setPendingAddress(null);
        }

        // The stored pickup is used only when no address is held, for example after
        // finishSelection cleared it.
        if (address == null) {
            address = appState.getAddressFrom();
            if (address != null)
                addressCityId = address.townId;
        }

        currentCityId = appState.getTownId();
        destination = appState.getDestination();
        priceInfo = appState.getVersionInfo();
        price = appState.getPrice();

        locationTracker.onStart();
        hideProgress();

        binding.titleView.setVisibility(View.GONE);
        binding.labelTwo.setVisibility(View.GONE);
        binding.labelOne.setVisibility(View.GONE);
        binding.iconThree.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.iconOne.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.layoutTwo.setVisibility(View.GONE);
        binding.layoutFour.setVisibility(View.GONE);

        if (address != null) {
            if (address.status > 0) {
                // For example, an address in another town shows as its town name, a space and the
                // text; an empty text shows the generic place string.
                binding.titleView.setText(TextUtils.isEmpty(address.text) ? getString(R.string.place) : ((address.townId != currentCityId ? address.town + " " : "") + address.text));
                binding.labelTwo.setVisibility(View.VISIBLE);
            } else
                binding.titleView.setText(getString(R.string.address_absent));

            binding.titleView.setVisibility(View.VISIBLE);
            binding.labelOne.setVisibility(View.VISIBLE);

            // On the first start the map is usually not ready yet, and onMapReady positions the
            // camera instead.
            if (map != null) {
                LatLng latLng = new LatLng(address.lat / 1e6, address.lon / 1e6);
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 700);
            }

            if (fromOrder) {
                binding.labelTwo.setVisibility(View.GONE);
                binding.labelOne.setVisibility(View.GONE);
                showProgress();
            } else
                syncCartItems();
        } else {
            // With no address, progress stays up until a location response arrives or the settings
            // check fails.
            addressMissing = true;
            showProgress();
        }

        // The hint cannot be cancelled, and the flag is cleared only by its positive button, so
        // the hint returns on every start until it is acknowledged.
        if (Prefs.getBoolean("firstUse", true)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.firstly)
                    .content(R.string.press_to_destination)
                    .positiveText(R.string.understand)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Prefs.putBoolean("firstUse", false);
                        }
                    })
                    .cancelable(false)
                    .show();
        }

        updateDrawerItems();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.mapView.onStop();
        // The tracker pauses and both pending runnables are dropped, so no request or camera move
        // fires while the activity is stopped.
        locationTracker.onPause();
        hideProgress();
        handler.removeCallbacks(centerUpdater);
        handler.removeCallbacks(routeUpdater);
    }

    @Override
    public void onStatusChanged() {
        // Restarts the settings check when a lookup is pending and the map can show the result.
        if (addressMissing && map != null)
            locationTracker.checkLocationSettings();

        // Several requests are batched into one message, which is posted only when at least one
        // part was set.
        ApiMessages request = new ApiMessages();
        ArrayList<Order> orders = appState.getOrders();

        if (orders != null && orders.size() > 0)
            request.currentRequest = new ApiMessages.CurrentRequest();

        if (appState.getVehicleInfo() == null)
            request.userInfoRequest = new ApiMessages.UserInfoRequest();

        if (mode == 0)
            request.eventsRequest = new ApiMessages.EventsRequest();

        // Group data for a pending address is requested at that address's own micro-degree
        // coordinates.
        if (fromOrder) {
            ApiMessages.GroupsRequest groupsRequest = new ApiMessages.GroupsRequest();
            groupsRequest.lat = address.lat;
            groupsRequest.lon = address.lon;
            request.groupsRequest = groupsRequest;
        }

        if (request.currentRequest != null || request.userInfoRequest != null || request.eventsRequest != null || request.groupsRequest != null)
            eventBus.post(request);
    }

    @Override
    public void onSettingsResult(boolean result) {
        locationGranted = result;

        // With a lookup pending, a granted result asks for one fix plus continuous updates, and a
        // denied result ends the wait and shows the generic place title.
        if (addressMissing) {
            if (result) {
                locationTracker.requestSingleUpdate();
                locationTracker.startContinuousUpdates();
            } else {
                addressMissing = false;
                hideProgress();
                binding.titleView.setText(R.string.your_place);
                binding.titleView.setVisibility(View.VISIBLE);
            }
        }

        // The manual-address prompt appears once. Dismissing it by any path, including the
        // positive button, marks it as seen.
        if (!result && !appState.isPromptSeen()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.not_find_you)
                    .content(R.string.select_address_manually)
                    .positiveText(appState.isAuthRequired() ? R.string.login : R.string.favorites)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(AddressFromActivity.this, appState.isAuthRequired() ? AuthActivity.class : FavoritesActivity.class);
                            startActivity(intent);
                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.setPromptSeen(true);
                        }
                    })
                    .show();
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.EventsResponse message) {
        // A result of 0 leaves the current badges untouched.
        if (message.result == 0)
            return;

        // Missing counts count as 0, and a count of 0 clears the badge by passing null.
        int promoCount = message.promo != null ? message.promo : 0;
        int messageCount = message.messages != null ? message.messages : 0;
        drawer.updateBadge(6L, promoCount > 0 ? new StringHolder(String.valueOf(promoCount)) : null);
        drawer.updateBadge(5L, messageCount > 0 ? new StringHolder(String.valueOf(messageCount)) : null);

        updateRouteButton();
    }

    @Subscribe
    public void onEvent(ApiMessages.UserInfoResponse message) {
        // A failed user-info response shows the error dialog; a successful one may add entry 7 to
        // the drawer.
        if (message.result == 0)
            showErrorDialog();
        else
            updateDrawerItems();
    }

    @Subscribe
    public void onEvent(ApiMessages.LocationResponse message) {
        // Cleared before the cameraMoving check, so a response that is dropped still unblocks
        // toggleSearchPanel.
        addressMissing = false;

        if (cameraMoving)
            return;

        // The result code is stored as status. A value of 0 or less means no address was found,
        // and that turns on the "address absent" branch below.
        address = new Address(message.address, message.town, message.townId, message.lat, message.lon, message.result);
        suggestions = message.fronts;

        if (message.result > 0) {
            // Only the response to the first GPS fix resets the current town; later lookups keep
            // it.
            if (pendingCenter) {
                pendingCenter = false;
                currentCityId = address.townId;
                appState.setTownId(currentCityId);
            }

            binding.titleView.setText(address.text.length() == 0 ? getString(R.string.place) : ((address.townId != currentCityId ? address.town + " " : "") + address.text));

            // With a destination, progress stays up and the labels wait for the route response.
            if (destination != null)
                handler.postDelayed(routeUpdater, 200L);
            else {
                hideProgress();
                binding.labelTwo.setVisibility(View.VISIBLE);
                binding.labelOne.setVisibility(View.VISIBLE);
            }

            // Moves the camera to the coordinates the server returned. This is a programmatic
            // move, so the idle listener does not start another lookup.
            if (map != null) {
                LatLng latLng = new LatLng(address.lat / 1e6, address.lon / 1e6);
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 700);
            }
        } else {
            hideProgress();
            binding.titleView.setText(getString(R.string.address_absent));
            binding.labelOne.setVisibility(View.VISIBLE);
        }

        binding.titleView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(ApiMessages.GroupsResponse message) {
        // Cleared even on failure, so a later status change does not repeat the groups request.
        fromOrder = false;

        if (message.result == 0) {
            showErrorDialog();
            return;
        }

        syncCartItems();

        // While a lookup is pending, the location response handles progress and labels.
        if (addressMissing)
            return;

        if (destination != null)
            handler.postDelayed(routeUpdater, 200L);
        else {
            hideProgress();
            // The confirm label appears only when the address has a positive status.
            binding.labelTwo.setVisibility(address != null && address.status > 0 ? View.VISIBLE : View.GONE);
            binding.labelOne.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(ApiMessages.RouteResponse message) {
        // A route that arrives during a pan is dropped; the next camera idle starts a new lookup.
        if (cameraMoving)
            return;

        // A failed route clears the price info, and the price is always reset to 0.
        priceInfo = message.result > 0 ? new VersionInfo(message.priceDefault, message.priceMin, message.priceMax, message.geometry) : null;
        price = 0;

        // The route ends the loading sequence that a location or groups response started, so both
        // labels become visible.
        hideProgress();
        binding.labelTwo.setVisibility(View.VISIBLE);
        binding.labelOne.setVisibility(View.VISIBLE);
    }
}
