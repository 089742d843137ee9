/*
 * One factory per application context; fromResource draws the drawable into a new ARGB bitmap of
 * at least 1 by 1 pixels.
 */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Stand-in for the Mapbox SDK IconFactory: makes marker icons from bitmaps and drawables. */
public final class IconFactory {
    private static IconFactory instance;
    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new IconFactory(context.getApplicationContext());
        return instance;
    }

    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon(bitmap);
    }

    public Icon fromResource(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return fromBitmap(bitmap);
    }
}
