/*
 * Binds a LinearLayout row to a title TextView, a plain ImageView and a value TextView, throwing
 * with the resource name of the first of them it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ImageTextRowBinding {
    public final ImageView iconView;
    private final LinearLayout rootLayout;
    public final TextView titleView;
    public final TextView valueView;

    /**
     * The parameter order is title, icon, value, which differs from the field declaration order;
     * bind passes the arguments in this order.
     */
    private ImageTextRowBinding(LinearLayout rootLayout, TextView titleView, ImageView iconView, TextView valueView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.valueView = valueView;
    }

    public static ImageTextRowBinding bind(View rootView) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296417;
        // The title is searched first, so if several children are absent the exception always
        // names 2131296417.
        TextView titleView = ViewBindings.findChildViewById(rootView, 2131296417);
        if (titleView != null) {
            missingId = 2131296558;
            ImageView iconView = ViewBindings.findChildViewById(rootView, 2131296558);
            if (iconView != null) {
                missingId = 2131296825;
                TextView valueView = ViewBindings.findChildViewById(rootView, 2131296825);
                if (valueView != null) {
                    // The root is cast to LinearLayout only after all three lookups succeed; a
                    // different root type throws ClassCastException here.
                    return new ImageTextRowBinding((LinearLayout) rootView, titleView, iconView, valueView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
