/*
 * Every camera change first cancels any pending animation, whose callback gets onCancel, then
 * tells move-started listeners; the position then changes and idle listeners run at once for a
 * jump, or after the delay for an animation, and each listener list is copied before it is walked.
 */
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mapbox SDK MapboxMap (9.x annotation API) without a renderer: it keeps the
 * camera, the camera listeners, the markers and the polylines. moveCamera jumps at once; an
 * animation ends after its duration on the main looper. dragCamera plays a user's gesture.
 */
public final class MapboxMap {
    private static final int DEFAULT_DURATION = 300;
    private static final double MAX_ZOOM = 25.5;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private Runnable animation;
    private CancelableCallback animationCallback;

    MapboxMap(MapView view) {
        this.view = view;
    }

    /** Without a renderer there is no style to load. */
    public void setStyle(String uri) {
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void moveCamera(CameraUpdate update) {
        jump(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    /** Not in the SDK: moves the camera as a user's drag or pinch would (for tests). */
    public void dragCamera(CameraUpdate update) {
        jump(update, OnCameraMoveStartedListener.REASON_API_GESTURE);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_DURATION, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_DURATION, callback);
    }

    /**
     * The SDK throws IllegalArgumentException for a duration of 0 or less, while here it posts
     * with no delay; the camera also stays at its start until the delay ends and then jumps to
     * end, where the SDK moves it through the frames between.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition end = update.getCameraPosition(this);
        moveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
        animationCallback = callback;
        animation = new Runnable() {
            @Override
            public void run() {
                animation = null;
                animationCallback = null;
                position = end;
                idle();
                if (callback != null)
                    callback.onFinish();
            }
        };
        handler.postDelayed(animation, durationMs);
    }

    /** The camera that shows the bounds inside the view, less the padding (left, top, right, bottom). */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        float density = view.getResources().getDisplayMetrics().density;
        double width = Math.max(0, view.getWidth() - padding[0] - padding[2]) / density;
        double height = Math.max(0, view.getHeight() - padding[1] - padding[3]) / density;
        double north = mercatorY(bounds.getLatNorth());
        double south = mercatorY(bounds.getLatSouth());
        // The world is 512 dp wide at zoom 0 and doubles with each zoom level.
        double scale = Math.min(width / (512 * (bounds.getLonEast() - bounds.getLonWest()) / 360),
                height / (512 * (south - north)));
        double zoom = Math.max(0, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - (north + south)))));
        LatLng center = new LatLng(lat, (bounds.getLonEast() + bounds.getLonWest()) / 2);
        return new CameraPosition(center, zoom, position.tilt, position.bearing);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.getPolyline();
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    void onDestroy() {
        cancelAnimation();
    }

    // Web Mercator y of a latitude, 0 at the north edge of the world and 1 at the south edge.
    private static double mercatorY(double latitude) {
        double phi = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2;
    }

    private void jump(CameraUpdate update, int reason) {
        cancelAnimation();
        moveStarted(reason);
        position = update.getCameraPosition(this);
        idle();
    }

    private void cancelAnimation() {
        if (animation == null)
            return;
        handler.removeCallbacks(animation);
        animation = null;
        CancelableCallback callback = animationCallback;
        animationCallback = null;
        if (callback != null)
            callback.onCancel();
    }

    private void moveStarted(int reason) {
        for (OnCameraMoveStartedListener listener : new ArrayList<>(moveStartedListeners))
            listener.onCameraMoveStarted(reason);
    }

    private void idle() {
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners))
            listener.onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
