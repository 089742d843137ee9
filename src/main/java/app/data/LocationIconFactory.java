/*
 * Builds a 42 dp Ionicons location icon drawable with a 1 dp contour, taking its fill and contour
 * colors from color resources.
 */
package app.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.ionicons_typeface_library.Ionicons;

import com.mikepenz.iconics.IconicsDrawable;

public class LocationIconFactory {

    public static Drawable createIcon(Context context) {
        return new IconicsDrawable(context)
                .icon(Ionicons.Icon.ion_location)
                .colorRes(2131100504)
                .contourColorRes(2131100506)
                .sizeDp(42)
                .contourWidthDp(1);
    }
}
