package app.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.ionicons_typeface_library.Ionicons;

import m3.c_2;

public class LocationIconFactory {

    /**
     * Builds a drawable around the Ionicons location glyph, with a new builder on each call.
     */
    public static Drawable createIcon(Context context) {
        return new c_2(context)
                .v(Ionicons.Icon.ion_location)
                .k(2131100504)
                .n(2131100506)
                .H(42)
                .o(1);
    }
}
