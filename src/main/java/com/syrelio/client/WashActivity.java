/*
 * Shows a map with a single marker at fixed coordinates and a close button. The MapView gets its
 * own calls for the activity's create, start, resume, pause, stop, low-memory and destroy events,
 * as the Mapbox MapView requires, and onMapReady sets the style, the marker and the camera once
 * the map is ready.
 */
package com.syrelio.client;

import app.booking.BookingActivity;
import ui.WashBinding;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;

import android.os.Bundle;
import android.view.View;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

public class WashActivity extends BookingActivity implements OnMapReadyCallback {

    private WashBinding binding;

    private void close() {
        finish();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mapboxMap.setStyle("https://tiles.example:1443/styles/openstreetmap/style.json");
        LatLng position = new LatLng(46.867258, 29.607597);
        mapboxMap.addMarker(new MarkerOptions().position(position));
        // moveCamera centres the map on the marker at once, without animation.
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialized before the layout holding the MapView is inflated.
        Mapbox.getInstance(this);
        binding = WashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The saved state goes to the MapView before getMapAsync, which later calls onMapReady on
        // this activity.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }
}
