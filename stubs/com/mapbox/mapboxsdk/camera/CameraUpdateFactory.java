/*
 * Each update is resolved against the map's current camera when applied, keeping the zoom, tilt
 * and bearing it does not set, and bounds go through the map's getCameraForLatLngBounds.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/** Stand-in for the Mapbox SDK CameraUpdateFactory: the camera changes the screens ask for. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                CameraPosition p = map.getCameraPosition();
                return new CameraPosition(latLng, p.zoom, p.tilt, p.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                CameraPosition p = map.getCameraPosition();
                return new CameraPosition(latLng, zoom, p.tilt, p.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                CameraPosition p = map.getCameraPosition();
                return new CameraPosition(p.target, zoom, p.tilt, p.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                return map.getCameraForLatLngBounds(bounds, new int[]{padding, padding, padding, padding});
            }
        };
    }
}
