/*
 * Binds a LinearLayout row to an icon and two TextViews, returning an instance only when all three
 * children are found and otherwise throwing with the ID of the first one that was not.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

public final class IconTwoTextRowBinding {
    public final IconicsImageView iconView;
    private final LinearLayout rootLayout;
    public final TextView subtitleView;
    public final TextView titleView;

    private IconTwoTextRowBinding(LinearLayout rootLayout, IconicsImageView iconView, TextView titleView, TextView subtitleView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Lookups run icon, title, subtitle, and missingId is updated before each, so at the throw it
     * always holds the ID of the lookup that failed.
     */
    public static IconTwoTextRowBinding bind(View rootLayout) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296401;
        IconicsImageView iconView = ViewBindings.findChildViewById(rootLayout, 2131296401);
        if (iconView != null) {
            missingId = 2131296438;
            // Example: the icon is found and the title is null, so missingId is 2131296438 and the
            // subtitle is never searched.
            TextView titleView = ViewBindings.findChildViewById(rootLayout, 2131296438);
            if (titleView != null) {
                missingId = 2131296825;
                TextView subtitleView = ViewBindings.findChildViewById(rootLayout, 2131296825);
                if (subtitleView != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    return new IconTwoTextRowBinding((LinearLayout) rootLayout, iconView, titleView, subtitleView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootLayout.getResources().getResourceName(missingId)));
    }
}
