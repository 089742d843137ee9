/*
 * Lets the user pick a trip destination on a map by moving the camera, then confirm it for the
 * booking flow. When a user drag or zoom comes to rest, the map centre is sent out as a location
 * request after a short delay. The address reply moves the camera and triggers a route request,
 * and the route reply draws a polyline and restores the footer controls. The chosen address, route
 * and price are kept in fields across lifecycle calls and written to the shared app state only on
 * confirmation. A separate pin mode drops a destination marker and fits the whole trip on screen
 * until it is left again.
 */
package com.syrelio.client;

import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.Address;
import app.data.AppRouter;
import app.data.VersionInfo;
import org.greenrobot.eventbus.Subscribe;
import com.mikepenz.iconics.IconicsDrawable;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import app.ui.binding.MapPanelBinding;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.ArrayList;

public class AddressToActivity extends BookingActivity implements OnMapReadyCallback {

    /**
     * Static, so the zoom the user last settled on outside pin mode is shared by every instance of
     * this screen and reused for later camera moves and for route line widths.
     */
    private static double defaultZoom = 16;

    private MapPanelBinding binding;
    private MapboxMap mapboxMap;
    private int regionId;
    private int launchMode;

    private Runnable cameraUpdateTask;
    private Runnable routeUpdateTask;

    /**
     * True while the destination pin is shown; camera gestures in this mode never hide the footer
     * or trigger a new lookup.
     */
    private boolean pinMode;
    /**
     * Set when a gesture starts and cleared once the camera is idle; while it is true, address and
     * route replies are ignored, so results for an old centre cannot overwrite the new one.
     */
    private boolean cameraMovedByUser;
    /**
     * True when the address came from the pending slot in app state; its route is then neither
     * drawn nor reused until a fresh route reply arrives.
     */
    private boolean fromSavedAddress;

    private Address selectedAddress;
    private LatLng currentLocation;
    /**
     * Read from app state together with the route, and reset to zero whenever a new route arrives
     * or the selection is cleared.
     */
    private int price;
    private VersionInfo route;

    private Marker originMarker;
    private Marker destinationMarker;
    private Polyline routeLine;
    /**
     * Kept so a running fade can be stopped before the next one starts, which stops a late onEnd
     * callback from hiding the footer again.
     */
    private YoYo.YoYoString fadeAnimation;

    /**
     * Sends the map centre as a location request; returns quietly when the map or its camera
     * target is not yet available.
     */
    private void postPickedLocation() {
        MapboxMap mbx = mapboxMap;
        if (mbx == null) {
            return;
        }
        LatLng latLng = mbx.getCameraPosition().target;
        if (latLng == null) {
            return;
        }
        // Degrees are sent as integers scaled by a million, e.g. 55.751244 becomes 55751244; the
        // cast cuts off digits beyond the sixth decimal place.
        int lat = (int)(1E6 * latLng.getLatitude());
        int lon = (int)(1E6 * latLng.getLongitude());
        ApiMessages.LocationRequest2 req = new ApiMessages.LocationRequest2();
        req.lat = lat;
        req.lon = lon;
        req.type = 3;
        eventBus.post(req);
    }

    /**
     * Asks for a two-point route from the current location to the selected address, which is
     * already stored in scaled integers and so is copied as it is.
     */
    private void postRouteUpdate() {
        if (currentLocation == null) {
            return;
        }
        ApiMessages.RouteRequest.RoutePoint p0 = new ApiMessages.RouteRequest.RoutePoint();
        p0.lat = (int)(1E6 * currentLocation.getLatitude());
        p0.lon = (int)(1E6 * currentLocation.getLongitude());
        ApiMessages.RouteRequest.RoutePoint p1 = new ApiMessages.RouteRequest.RoutePoint();
        p1.lat = selectedAddress.lat;
        p1.lon = selectedAddress.lon;
        ApiMessages.RouteRequest req = new ApiMessages.RouteRequest();
        // The request is scoped to the group id held by the app state.
        req.groupId = appState.getGroupId();
        req.items = new ApiMessages.RouteRequest.RoutePoint[2];
        req.items[0] = p0;
        req.items[1] = p1;
        eventBus.post(req);
    }

    /**
     * Called once the map view has loaded; sets the style, adds the origin marker, draws any
     * stored route, installs the camera listeners, then moves to the selection or the current
     * location.
     */
    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;

        mapboxMap.setStyle("https://tiles.example:1443/styles/openstreetmap/style.json");

        // The pin bitmap is drawn into the top half of a canvas twice its height, leaving the
        // lower half transparent, so the centre of the final icon lies at the pin's lower edge.
        Bitmap bmp0 = new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_location).colorRes(R.color.colorPrimary).contourColorRes(R.color.colorPrimaryText)
                .sizeDp(42).contourWidthDp(1).toBitmap();
        Rect bounds0 = new Rect(0, 0, bmp0.getWidth(), bmp0.getHeight());
        Bitmap bmp = Bitmap.createBitmap(bmp0.getWidth(), bmp0.getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas cnv = new Canvas(bmp);
        cnv.drawBitmap(bmp0, bounds0, bounds0, null);

        Icon icon = IconFactory.getInstance(this).fromBitmap(bmp);
        originMarker = mapboxMap.addMarker(new MarkerOptions().icon(icon).position(currentLocation));

        // A route belonging to an address taken from the pending slot is not drawn here; it waits
        // for the route reply to arrive.
        if (route != null && !fromSavedAddress) {
            ArrayList<LatLng> points = AppRouter.decodePolyline(route.geometry);
            // Line width follows zoom minus eight, floored at four: zoom 16 gives 8, zoom 10 gives
            // 4.
            float width = (float)Math.max(defaultZoom - 8, 4);
            routeLine = mapboxMap.addPolyline(new PolylineOptions()
                    .color(Color.BLUE)
                    .alpha(0.5F)
                    .width(width)
                    .addAll(points));
        }

        mapboxMap.addOnCameraMoveStartedListener(new MapboxMap.OnCameraMoveStartedListener() {

            @Override
            public void onCameraMoveStarted(int reason) {
                // Only gesture moves count; the camera animations this class starts itself must
                // not reset the selection flow.
                if (reason != MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE) {
                    return;
                }
                cameraMovedByUser = true;
                if (pinMode) {
                    return;
                }

                // A gesture cancels any pending lookup or route request and hides the title and
                // footer while the map is dragged.
                hideProgress();
                handler.removeCallbacks(cameraUpdateTask);
                handler.removeCallbacks(routeUpdateTask);

                binding.titleView.setVisibility(View.GONE);

                if (fadeAnimation != null && fadeAnimation.isRunning()) {
                    fadeAnimation.stop();
                }
                fadeAnimation = YoYo.with(Techniques.FadeOut).duration(200).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        binding.footerLayout.setVisibility(View.GONE);
                        binding.layoutFive.setVisibility(View.GONE);
                        binding.layoutTwo.setVisibility(View.GONE);
                        binding.labelTwo.setVisibility(View.GONE);
                        binding.labelOne.setVisibility(View.GONE);
                    }
                }).playOn(binding.footerLayout);
            }

        });

        // Runs after every camera move, including programmatic ones; the route width is updated
        // each time, but the lookup logic runs only after a gesture.
        mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CameraPosition pos = mapboxMap.getCameraPosition();
                if (routeLine != null) {
                    float width = (float)Math.max(pos.zoom - 8, 4);
                    routeLine.setWidth(width);
                }

                if (!cameraMovedByUser) {
                    return;
                }
                cameraMovedByUser = false;

                if (pinMode) {
                    return;
                }

                // Remembers the zoom the user chose, so later camera moves and new route lines use
                // it.
                defaultZoom = pos.zoom;

                if (fadeAnimation != null && fadeAnimation.isRunning()) {
                    fadeAnimation.stop();
                }
                fadeAnimation = YoYo.with(Techniques.FadeIn).duration(200).onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        binding.footerLayout.setVisibility(View.VISIBLE);
                    }
                }).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // A new gesture during the 200 ms fade-in wins, so this fade must not
                        // start a lookup.
                        if (cameraMovedByUser) {
                            return;
                        }

                        LatLng latLng = mapboxMap.getCameraPosition().target;
                        if (latLng == null) {
                            showProgress();
                            handler.postDelayed(cameraUpdateTask, 200);
                            return;
                        }

                        // Close to the selected address or the current location: keep the shown address
                        if (selectedAddress != null &&
                                (latLng.distanceTo(new LatLng(selectedAddress.lat/1E6, selectedAddress.lon/1E6)) < 10 ||
                                latLng.distanceTo(currentLocation) < 200)) {

                            binding.titleView.setVisibility(View.VISIBLE);
                            binding.layoutFive.setVisibility(View.VISIBLE);
                            binding.layoutTwo.setVisibility(View.VISIBLE);
                            binding.labelTwo.setVisibility(View.VISIBLE);
                            binding.labelOne.setVisibility(View.VISIBLE);

                        } else {
                            // Anything farther away (10 m or more from the selected address and
                            // 200 m or more from the current location) starts a new lookup after
                            // 200 ms, with the progress view shown until the route reply hides it.
                            showProgress();
                            handler.postDelayed(cameraUpdateTask, 200);
                        }

                    }
                }).playOn(binding.footerLayout);
            }
        });

        // Centres on the selection when there is one, else on the current location.
        LatLng loc = selectedAddress != null ?
                new LatLng(selectedAddress.lat/1E6, selectedAddress.lon/1E6) :
                currentLocation;

        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, defaultZoom));
    }

    /**
     * Builds the delayed tasks, inflates the layout, wires the buttons and starts the async map
     * load; the Mapbox instance must exist before the map view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Mapbox.getInstance(this);

        // Both tasks are single instances so handler.removeCallbacks can cancel a pending post
        // before it runs.
        cameraUpdateTask = new Runnable() {
            @Override
            public void run() {
                postPickedLocation();
            }
        };

        routeUpdateTask = new Runnable() {
            @Override
            public void run() {
                postRouteUpdate();
            }
        };

        Intent intent = getIntent();
        // A mode of 1 makes confirmation just close this screen instead of moving on to pricing or
        // ordering.
        launchMode = intent.getIntExtra("mode", 0);

        setContentView((binding = MapPanelBinding.inflate(getLayoutInflater())).getRootLayout());

        setProgressLayout(binding.contentBinding.progressLayout);

        binding.layoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSelection();
            }
        });

        binding.layoutFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterPinMode();
            }
        });

        binding.layoutThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeSelection();
            }
        });

        binding.labelTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAndProceed();
            }
        });

        binding.labelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressEdit();
            }
        });

        binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressEdit();
            }
        });

        // The map view's lifecycle calls are forwarded from this activity here and in the other
        // lifecycle methods below.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);


        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back leaves pin mode first; only a second press closes the screen.
                if (pinMode) {
                    resumeSelection();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    /**
     * Handles the reply to a location request: stores the address, updates the title, recentres
     * the map and then asks for a route.
     */
    @Subscribe
    public void onEvent(ApiMessages.LocationResponse e) {
        if (cameraMovedByUser) {
            return;
        }

        selectedAddress = new Address(e.address, e.town, e.townId, e.lat, e.lon, e.result);
        // The title shows the addr_point string when the address text is empty; otherwise the town
        // name is put in front only when the address lies in another town than the origin, e.g.
        // town "A" and text "B" become "A B".
        binding.titleView.setText(selectedAddress.text.length() == 0 ? getString(R.string.addr_point) :
                (selectedAddress.townId != regionId ? selectedAddress.town + " " : "") + selectedAddress.text);

        binding.labelTwo.setText(R.string.booking_confirm);

        MapboxMap mbx = mapboxMap;
        if (mbx != null) {
            LatLng loc = new LatLng(selectedAddress.lat/1E6, selectedAddress.lon/1E6);
            // This animation is not a gesture, so it does not mark the camera as moved by the user
            // and does not start a second lookup.
            mbx.animateCamera(CameraUpdateFactory.newLatLng(loc), 700);
        }

        binding.titleView.setVisibility(View.VISIBLE);
        binding.layoutFive.setVisibility(View.VISIBLE);
        binding.layoutTwo.setVisibility(View.VISIBLE);

        if (currentLocation != null) {
            // A route needs an origin, so none is requested before onStart has set the current
            // location.
            handler.postDelayed(routeUpdateTask, 200);
        }
    }

    /**
     * Handles the route reply: keeps price data and geometry when the result is positive, then
     * redraws the line and shows the confirm and edit labels.
     */
    @Subscribe
    public void onEvent(ApiMessages.RouteResponse e) {
        if (cameraMovedByUser) {
            return;
        }

        route = e.result > 0 ? new VersionInfo(e.priceDefault, e.priceMin, e.priceMax, e.geometry) : null;
        // A fresh route replaces any saved one, so the saved price is dropped and the route is
        // drawn from now on.
        price = 0;
        fromSavedAddress = false;

        // Before the map is ready only the data is kept; onMapReady draws the stored route later.
        if (mapboxMap != null) {
            ArrayList<LatLng> points = AppRouter.decodePolyline(e.geometry);
            // The first route creates the polyline; later ones reuse it and just replace its
            // points.
            if (routeLine == null) {
                float width = (float)Math.max(defaultZoom - 8, 4);
                routeLine = mapboxMap.addPolyline(new PolylineOptions()
                        .color(Color.BLUE)
                        .alpha(0.5F)
                        .width(width)
                        .addAll(points));
            } else {
                routeLine.setPoints(points);
            }
        }

        hideProgress();

        binding.labelTwo.setVisibility(View.VISIBLE);
        binding.labelOne.setVisibility(View.VISIBLE);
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
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    /**
     * Restores the screen from app state each time it becomes visible, choosing between the held
     * selection, a pending address from the edit screen and the saved destination.
     */
    @Override
    public void onStart() {
        super.onStart();

        binding.mapView.onStart();

        // Leave before the current address is read below from an empty session.
        if (isSessionEmpty()) {
            navigateToAddressFrom();
            return;
        }

        // The pending slot is read once and cleared, so it is not applied a second time on the
        // next start.
        if (appState.getPendingAddress() != null) {
            selectedAddress = appState.getPendingAddress();
            fromSavedAddress = true;
            appState.setPendingAddress(null);
        }

        // A selection already held by this instance wins over the saved address, and keeps its
        // route.
        if (selectedAddress == null) {
            selectedAddress = appState.getDestination();
            route = appState.getVersionInfo();
            price = appState.getPrice();
        }

        Address addr = appState.getAddressFrom();
        // The origin comes from the stored pick-up address, converted back to degrees, and its
        // town id decides whether titles show a town prefix.
        currentLocation = new LatLng(addr.lat/1E6, addr.lon/1E6);
        regionId = addr.townId;

        // Keeps the footer or the pin controls as they were if the activity is restarted while in
        // pin mode.
        if (pinMode) {
            binding.footerLayout.setVisibility(View.GONE);
            binding.layoutOne.setVisibility(View.GONE);
            binding.layoutFour.setVisibility(View.GONE);
            binding.layoutThree.setVisibility(View.VISIBLE);
        } else {
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.layoutOne.setVisibility(View.VISIBLE);
            binding.layoutFour.setVisibility(View.VISIBLE);
            binding.layoutThree.setVisibility(View.GONE);
        }

        hideProgress();

        // Selection-related controls start hidden and are shown again below only when an address
        // exists.
        binding.titleView.setVisibility(View.GONE);
        binding.layoutFive.setVisibility(View.GONE);
        binding.layoutTwo.setVisibility(View.GONE);
        binding.labelTwo.setVisibility(View.VISIBLE);
        binding.labelOne.setVisibility(View.VISIBLE);

        if (selectedAddress != null) {
            binding.titleView.setText(selectedAddress.text.length() == 0 ? getString(R.string.addr_point) :
                    (selectedAddress.townId != regionId ? selectedAddress.town + " " : "") + selectedAddress.text);

            binding.labelTwo.setText(R.string.booking_confirm);
            binding.titleView.setVisibility(View.VISIBLE);
            binding.layoutFive.setVisibility(View.VISIBLE);
            binding.layoutTwo.setVisibility(View.VISIBLE);

            if (destinationMarker != null) {
                destinationMarker.setPosition(new LatLng(selectedAddress.lat/1E6, selectedAddress.lon/1E6));
            }

            // A pending address waits for a route: the progress view shows and the confirm and
            // edit labels stay hidden until onStatusChanged posts the request and the reply
            // arrives.
            if (fromSavedAddress) {
                showProgress();
                binding.labelTwo.setVisibility(View.GONE);
                binding.labelOne.setVisibility(View.GONE);
            }

        } else {
            binding.labelTwo.setText(R.string.booking_set_address);
        }

        MapboxMap mbx = mapboxMap;
        if (mbx != null) {
            LatLng loc = selectedAddress != null ?
                    new LatLng(selectedAddress.lat/1E6, selectedAddress.lon/1E6) :
                    currentLocation;

            Marker destinationMark = destinationMarker;

            if (originMarker != null) {
                originMarker.setPosition(currentLocation);
            }

            if (destinationMark != null) {
                destinationMark.setPosition(loc);
            }

            // With no selection the old route is removed; a pending address keeps the current line
            // until its own route arrives.
            if (routeLine != null) {
                if (selectedAddress == null) {
                    mbx.removePolyline(routeLine);
                    routeLine = null;
                } else if (route != null && !fromSavedAddress) {
                    routeLine.setPoints(AppRouter.decodePolyline(route.geometry));
                }
            }

            mbx.animateCamera(CameraUpdateFactory.newLatLng(loc), 700);
        }
    }

    /**
     * Drops the pending lookup and route posts so they do not fire after the screen is no longer
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        binding.mapView.onStop();
        hideProgress();
        handler.removeCallbacks(cameraUpdateTask);
        handler.removeCallbacks(routeUpdateTask);
    }

    /**
     * Only a pending address that is still waiting for its route reacts to a status change, by
     * requesting that route after 200 ms.
     */
    @Override
    public void onStatusChanged() {
        if (fromSavedAddress) {
            handler.postDelayed(routeUpdateTask, 200);
        }
    }

    /**
     * Opens the address editor with the current selection, or with an empty address in the
     * origin's town and zero coordinates, passed through the pending slot that onStart reads on
     * return.
     */
    public void openAddressEdit() {
        Address addr = selectedAddress;
        if (addr == null) {
            Address current = appState.getAddressFrom();
            addr = new Address("", current.town, current.townId, 0, 0, 0);
        }

        appState.setPendingAddress(addr);
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Saves the selection, route and price to app state, then closes in mode 1 or moves on to
     * pricing when a route exists and to ordering when it does not.
     */
    public void confirmAndProceed() {
        appState.setDestination(selectedAddress);
        appState.setVersionInfo(route);
        appState.setPrice(price);

        if (launchMode == 1) {
            finish();
        } else {
            if (route != null) {
                startActivity(new Intent(this, PriceActivity.class));
            } else {
                startActivity(new Intent(this, OrderActivity.class));
            }
        }

        // Cleared so that on return onStart reads the destination just saved to app state.
        selectedAddress = null;
    }

    /**
     * Clears the selection and its route, removes the line, recentres on the origin and cancels
     * any pending lookup or route post.
     */
    public void resetSelection() {
        selectedAddress = null;
        route = null;
        price = 0;

        binding.titleView.setVisibility(View.GONE);

        binding.labelTwo.setText(R.string.booking_set_address);

        binding.layoutFive.setVisibility(View.GONE);
        binding.layoutTwo.setVisibility(View.GONE);
        binding.labelTwo.setVisibility(View.VISIBLE);
        binding.labelOne.setVisibility(View.VISIBLE);

        if (mapboxMap != null) {
            if (routeLine != null) {
                mapboxMap.removePolyline(routeLine);
                routeLine = null;
            }

            mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(currentLocation), 700);
        }

        hideProgress();
        handler.removeCallbacks(cameraUpdateTask);
        handler.removeCallbacks(routeUpdateTask);

    }

    /**
     * Leaves pin mode and animates back to the selection at the stored zoom; does nothing without
     * a selection or before the map is ready.
     */
    public void resumeSelection() {
        if (selectedAddress == null) {
            return;
        }

        MapboxMap mbx = mapboxMap;
        if (mbx  == null) {
            return;
        }
        pinMode = false;

        binding.footerLayout.setVisibility(View.VISIBLE);
        binding.layoutOne.setVisibility(View.VISIBLE);
        binding.layoutFour.setVisibility(View.VISIBLE);
        binding.layoutThree.setVisibility(View.GONE);

        MapboxMap.CancelableCallback callback = new MapboxMap.CancelableCallback() {
            @Override
            public void onCancel() {
                // A cancelled animation still restores the icon and removes the destination
                // marker, so pin mode never leaves a stray marker.
                onFinish();
            }

            @Override
            public void onFinish() {
                binding.iconFour.setVisibility(View.VISIBLE);

                if (destinationMarker != null) {
                    mapboxMap.removeMarker(destinationMarker);
                    destinationMarker = null;
                }

            }
        };

        LatLng loc = new LatLng(selectedAddress.lat/1E6, selectedAddress.lon/1E6);
        mbx.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, defaultZoom), callback);
    }

    /**
     * Enters pin mode: hides the footer, adds a destination marker and fits the origin,
     * destination and any route points on screen.
     */
    public void enterPinMode() {
        if (selectedAddress == null) {
            return;
        }

        MapboxMap mbx = mapboxMap;
        if (mbx == null) {
            return;
        }
        pinMode = true;

        binding.footerLayout.setVisibility(View.GONE);
        binding.layoutOne.setVisibility(View.GONE);
        binding.layoutFour.setVisibility(View.GONE);
        binding.iconFour.setVisibility(View.GONE);
        binding.layoutThree.setVisibility(View.VISIBLE);

        Bitmap bmp0 = new IconicsDrawable(this)
                .icon(Ionicons.Icon.ion_location).colorRes(R.color.colorAccent).contourColorRes(R.color.colorAccentText)
                .sizeDp(42).contourWidthDp(1).toBitmap();
        Rect bounds0 = new Rect(0, 0, bmp0.getWidth(), bmp0.getHeight());
        // The larger side of the pin bitmap is used as the padding for the fitted bounds, so pins
        // at the edge of the area stay in view.
        int balloonHeight = Math.max(bmp0.getWidth(), bmp0.getHeight());
        Bitmap bmp = Bitmap.createBitmap(bmp0.getWidth(), bmp0.getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas cnv = new Canvas(bmp);
        cnv.drawBitmap(bmp0, bounds0, bounds0, null);

        Icon icon = IconFactory.getInstance(this).fromBitmap(bmp);
        LatLng loc = new LatLng(selectedAddress.lat/1E6, selectedAddress.lon/1E6);
        destinationMarker = mbx.addMarker(new MarkerOptions().icon(icon).position(loc));

        LatLngBounds.Builder bld = new LatLngBounds.Builder();
        bld.include(currentLocation);
        bld.include(loc);
        if (routeLine != null) {
            bld.includes(routeLine.getPoints());
        }

        mbx.animateCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), balloonHeight));
    }
}
