package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/** Stand-in for the Mapbox SDK marker Icon: an id and the bitmap drawn for the marker. */
public class Icon {
    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
