package com.syrelio.client;

import app.booking.BookingActivity;
import ui.WashBinding;

import camera.CameraUpdates;

import android.os.Bundle;
import android.view.View;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Shows one fixed location as a marker on a map.
 */
public class WashActivity extends BookingActivity implements OnMapReadyCallback {

    private WashBinding binding;

    private void close() {
        finish();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mapboxMap.W("https://tiles.example:1443/styles/openstreetmap/style.json");
        LatLng position = new LatLng(46.867258, 29.607597);
        mapboxMap.addMarker(new MarkerOptions().position(position));
        mapboxMap.A(CameraUpdates.forPosition(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map library is initialised before inflating the layout that holds the map view.
        Mapbox.getInstance(this);
        binding = WashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // From here on, each activity lifecycle callback, starting with the saved state, is
        // forwarded to the map view, which relies on them to start, pause and release its
        // resources.
        binding.mapView.A(savedInstanceState);
        binding.mapView.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.F();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.mapView.G();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.E();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.D();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.C();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.B();
    }
}
