/*
 * Shows a map for one order with the route as a line plus car and user markers, and keeps it
 * current by polling the car state every 10 seconds through the event bus. Each CarStateResponse
 * moves the markers, replaces the route points and recentres on the car unless the user has taken
 * over the camera. Camera gestures fade the overlay container out, and camera idle fades it back
 * in. The flags cameraMoving, userMovedCamera and boundsMode, shared between the map listeners,
 * the response handler and the three focus buttons, decide whether the camera follows the car and
 * whether the zoom is remembered.
 */
package com.syrelio.client;

import org.greenrobot.eventbus.Subscribe;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import app.api.messages.ApiMessages;
import app.booking.BookingActivity;
import app.data.AppRouter;
import app.ui.binding.MapCardBinding;
import com.mikepenz.iconics.IconicsDrawable;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.ArrayList;

public class CarStateActivity extends BookingActivity implements OnMapReadyCallback {
	private MapCardBinding binding;
	private MapboxMap map;

	/**
	 * Static, so the last zoom chosen by a gesture outside bounds mode carries over to the next
	 * instance of this screen and is reused by focusCar and focusUser.
	 */
	private static double defaultZoom = 16;
	private long orderId;
	private Runnable pollTask;
	private YoYo.YoYoString cameraAnimation;
	/**
	 * True from a gesture start until the next camera idle; while set, responses do not move the
	 * camera.
	 */
	private boolean cameraMoving;
	/**
	 * Once set, responses stop recentring on the car; only focusCar clears it.
	 */
	private boolean userMovedCamera;
	private boolean boundsMode;
	/**
	 * Camera target at gesture start, compared with the idle target to tell a real pan from a
	 * small drift.
	 */
	private LatLng lastCameraTarget;
	private Marker carMarker;
	private Marker userMarker;
	private Polyline routeLine;
	/**
	 * Largest side in pixels of the marker icons, used as padding when fitting both markers so the
	 * icons are not cut off at the map edge.
	 */
	private int markerPadding;

	/**
	 * Progress shown here is hidden again in onEvent when the response arrives.
	 */
	private void requestOrderStatus() {
		showProgress();

		// Request order status
		final ApiMessages.CarStateRequest request = new ApiMessages.CarStateRequest();
		request.id = orderId;
		eventBus.post(request);
	}

	@Override
	public void onMapReady(final MapboxMap mapboxMap) {
		// Update map
		map = mapboxMap;
		mapboxMap.setStyle("https://tiles.example:1443/styles/openstreetmap/style.json");

		// On camera move start
		mapboxMap.addOnCameraMoveStartedListener(new MapboxMap.OnCameraMoveStartedListener() {
			// On camera move start reason
			@Override
			public void onCameraMoveStarted(int reason) {
				// If moved by gestures
				if (reason == MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE) {
					// Indicate moving
					cameraMoving = true;

					// Store position
					final CameraPosition position = mapboxMap.getCameraPosition();
					lastCameraTarget = position.target;

					// Dismiss previous animation
					if (cameraAnimation != null && cameraAnimation.isRunning())
						cameraAnimation.stop();

					// Fade out the container
					cameraAnimation = YoYo.with(Techniques.FadeOut)
							.duration(200)
							.onEnd(new YoYo.AnimatorCallback() {
								@Override
								public void call(final Animator animator) {
									// Hide container
									binding.mapContainer.setVisibility(View.GONE);
								}
							})
							.playOn(binding.mapContainer);
				}
			}
		});

		// Listen camera idle state
		mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
			// Camera idle callback
			@Override
			public void onCameraIdle() {
				// Check zoom
				final CameraPosition position = mapboxMap.getCameraPosition();

				// Update line width
				if (routeLine != null) {
					// Width grows with zoom but never drops below 4; for example, zoom 16 gives 8
					// and zoom 11 gives max(3, 4) = 4.
					final float width = (float)Math.max(position.zoom - 8, 4);
					routeLine.setWidth(width);
				}

				// If not moving by gestures
				if (!cameraMoving)
					return;
				else
					cameraMoving = false;

				// If not in bounds mode, remember zoom
				if (!boundsMode)
					defaultZoom = position.zoom;

				// Dismiss previous animation
				if (cameraAnimation != null && cameraAnimation.isRunning())
					cameraAnimation.stop();

				// Fade in the container
				cameraAnimation = YoYo.with(Techniques.FadeIn)
						.duration(200)
						.onStart(new YoYo.AnimatorCallback() {
							@Override
							public void call(final Animator animator) {
								// Show container
								binding.mapContainer.setVisibility(View.VISIBLE);
							}
						})
						.onEnd(new YoYo.AnimatorCallback() {
							// Skipped if a new gesture began during the fade; otherwise a pan of
							// more than 10 metres marks the camera as user controlled, which stops
							// auto-follow in onEvent.
							@Override
							public void call(final Animator animator) {
								// If moving
								if (cameraMoving)
									return;

								// Check camera
								final CameraPosition position = mapboxMap.getCameraPosition();
								final LatLng target = position.target;

								// If target exists
								if (lastCameraTarget != null && target != null) {
									// Check camera movement
									final double diff = lastCameraTarget.distanceTo(target);

									// If camera moved
									if (diff > 10)
										userMovedCamera = true;
								}
							}
						})
						.playOn(binding.mapContainer);
			}
		});

		// Starts at the remembered zoom, and the first response then centres on the car without
		// changing the zoom.
		mapboxMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize maps
		Mapbox.getInstance(this);

		// Cache API tasks
		pollTask = new Runnable() {
			// Poll car state
			@Override
			public void run() {
				// Request status
				requestOrderStatus();

				// Ask again after delay
				handler.postDelayed(pollTask, 10000);
			}
		};

		// Create layout
		orderId = getIntent().getLongExtra("orderId", 0);
		binding = MapCardBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setProgressLayout(binding.contentBinding.progressLayout);

		// Listen clicks
		binding.rightIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				focusUser();
			}
		});
		binding.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				focusCar();
			}
		});
		binding.leftIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				fitBothMarkers();
			}
		});
		binding.titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeScreen();
			}
		});

		// Show map
		binding.mapView.onCreate(savedInstanceState);
		// Until onMapReady runs, map is null, so responses and button clicks are ignored.
		binding.mapView.getMapAsync(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroy map
		binding.mapView.onDestroy();
	}

	/**
	 * A result of 0 or a missing map leaves everything unchanged. Otherwise, annotations are
	 * created on the first response and moved on later ones, and the camera jumps to the car on
	 * the first draw but animates on later ones.
	 */
	@Subscribe
	public void onEvent(final ApiMessages.CarStateResponse response) {
		// Hide waiting
		hideProgress();

		// If failed
		if (response.result == 0)
			return;

		// If map missing
		if (map == null)
			return;

		// Check markers
		final boolean hadMarkers = routeLine != null && carMarker != null && userMarker != null;

		// List points
		final ArrayList<LatLng> path = AppRouter.decodePolyline(response.geometry);

		// If path not created
		if (routeLine == null) {
			// Create route line
			final float width = (float)Math.max(defaultZoom - 8, 4);
			// Initial width uses the same formula as the idle listener, based on the remembered
			// zoom rather than the live camera zoom.
			routeLine = map.addPolyline(new com.mapbox.mapboxsdk.annotations.PolylineOptions().color(Color.BLUE).alpha(0.5f).width(width).addAll(path));
		} else
			routeLine.setPoints(path);

		// Read car coordinates
		double latCar = (response.latCar != null) ? response.latCar / 1E6 : 0;
		// Coordinates arrive as integers scaled by one million, so 55750000 becomes 55.75; a null
		// value places the point at 0.
		double lonCar = (response.lonCar != null) ? response.lonCar / 1E6 : 0;
		final LatLng carPoint = new LatLng(latCar, lonCar);

		// If car marker missing
		if (carMarker == null) {
			// Create car icon
			final com.mapbox.mapboxsdk.annotations.Icon icon = com.mapbox.mapboxsdk.annotations.IconFactory.getInstance(this).fromResource(R.drawable.pin_from);
			final Bitmap iconBitmap = icon.getBitmap();
			// The car icon sets the padding first, and the user icon below can only raise it.
			markerPadding = Math.max(iconBitmap.getWidth(), iconBitmap.getHeight());

			// Create car marker
			carMarker = map.addMarker(new com.mapbox.mapboxsdk.annotations.MarkerOptions().icon(icon).position(carPoint));
		} else
			carMarker.setPosition(carPoint);

		// Read user coordinates
		double latUser = (response.latUser != null) ? response.latUser / 1E6 : 0;
		double lonUser = (response.lonUser != null) ? response.lonUser / 1E6 : 0;
		final LatLng userPoint = new LatLng(latUser, lonUser);

		// If user marker missing
		if (userMarker == null) {
			// Create decorator icon
			Bitmap decoIconBitmap = new IconicsDrawable(this)
					.icon(Ionicons.Icon.ion_location)
					.colorRes(R.color.m3_green)
					.contourColorRes(R.color.m3_green_dark)
					.sizeDp(42)
					.contourWidthDp(1)
					.toBitmap();
			final Rect decoIconRect = new Rect(0, 0, decoIconBitmap.getWidth(), decoIconBitmap.getHeight());
			// The padding becomes the larger of the two icons; for example, a car icon with a
			// largest side of 60 px and a user icon of 126 px give 126.
			markerPadding = Math.max(markerPadding, Math.max(decoIconBitmap.getWidth(), decoIconBitmap.getHeight()));

			// Create stacked icon
			final Bitmap iconBitmap = Bitmap.createBitmap(decoIconBitmap.getWidth(), decoIconBitmap.getHeight() * 2, Bitmap.Config.ARGB_8888);
			// The bitmap is twice the icon height and only the top half is drawn, so the lower
			// half stays transparent and the visible icon sits above the centre of the marker
			// bitmap.
			final Canvas canvas = new Canvas(iconBitmap);
			canvas.drawBitmap(decoIconBitmap, decoIconRect, decoIconRect, null);

			// Create user marker
			final com.mapbox.mapboxsdk.annotations.Icon icon = com.mapbox.mapboxsdk.annotations.IconFactory.getInstance(this).fromBitmap(iconBitmap);
			userMarker = map.addMarker(new com.mapbox.mapboxsdk.annotations.MarkerOptions().icon(icon).position(userPoint));
		} else
			userMarker.setPosition(userPoint);

		// If camera not moved by user
		if (!cameraMoving && !userMovedCamera) {
			// Show car point in camera
			final CameraUpdate update = CameraUpdateFactory.newLatLng(carPoint);

			// If had markers before, animate
			if (hadMarkers)
				map.animateCamera(update, 700);
			else
				map.moveCamera(update);
		}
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

	@Override
	public void onStart() {
		super.onStart();
		binding.mapView.onStart();

		// If order missing
		if (appState.getOrder(orderId) == null) {
			// Setting orderId to 0 makes onStatusChanged skip polling while the activity finishes.
			orderId = 0;
			// The order must be known to appState; otherwise the screen closes before any request
			// is made.
			finish();
		} else
			showProgress();
	}

	@Override
	public void onStop() {
		super.onStop();
		binding.mapView.onStop();

		// Hide waiting
		hideProgress();
		// Stops the self-repeating poll; it restarts only through onStatusChanged.
		handler.removeCallbacks(pollTask);
	}

	public void focusCar() {
		// If no map
		if (map == null)
			return;

		// Indicate camera reset
		userMovedCamera = false;
		// Clearing both flags lets later responses recentre on the car again, and lets later
		// gestures save their zoom as the default.
		boundsMode = false;

		// If car marker exists
		if (carMarker != null)
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(carMarker.getPosition(), defaultZoom), 700);
	}

	/**
	 * Posts pollTask, which sends a request and then reschedules itself every 10000 ms until
	 * onStop removes it.
	 */
	@Override
	public void onStatusChanged() {
		// If order exists
		if (orderId > 0)
			handler.post(pollTask);
	}

	public void closeScreen() {
		finish();
	}

	public void fitBothMarkers() {
		// If no map
		if (map == null)
			return;

		// Remember camera move
		userMovedCamera = true;
		// Keeps responses from recentring on the car, and boundsMode stops the zoom chosen by the
		// fit from becoming the default zoom.
		boundsMode = true;

		// If both markers exist
		if (carMarker != null && userMarker != null) {
			// List both markers
			final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder()
					.include(carMarker.getPosition())
					.include(userMarker.getPosition());

			// If route line exists
			if (routeLine != null)
				boundsBuilder.includes(routeLine.getPoints());

			// Compute bounds
			final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), markerPadding);
			// The bounds cover both markers and every route point, padded on each side by
			// markerPadding pixels.
			map.animateCamera(update, 700);
		}
	}

	public void focusUser() {
		// If no map
		if (map == null)
			return;

		// Remember camera move
		userMovedCamera = true;
		// Unlike focusCar, this leaves auto-follow off, so the next response does not pull the
		// camera back to the car.
		boundsMode = false;

		// If user marker exists
		if (userMarker != null)
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(userMarker.getPosition(), defaultZoom), 700);
	}
}
