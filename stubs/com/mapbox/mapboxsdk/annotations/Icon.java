package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/** Stand-in for the Mapbox SDK marker Icon: the bitmap drawn for the marker. */
public class Icon {
    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
