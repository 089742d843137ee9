/*
 * Binds a LinearLayout row to its required icon and label children, and throws with the resource
 * name of whichever of the two is looked up first and not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

public final class IconTextRowBinding {
    private final LinearLayout rootLayout;
    public final IconicsImageView iconView;
    public final TextView labelView;

    private IconTextRowBinding(LinearLayout rootLayout, IconicsImageView iconView, TextView labelView) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    /**
     * The icon is searched first, so when both are absent the exception names 2131296401, not
     * 2131297004.
     */
    public static IconTextRowBinding bind(View view) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296401;
        IconicsImageView iconView = ViewBindings.findChildViewById(view, 2131296401);
        if (iconView != null) {
            missingId = 2131297004;
            TextView labelView = ViewBindings.findChildViewById(view, 2131297004);
            if (labelView != null) {
                // Casting view to LinearLayout throws ClassCastException if the row root is of
                // another type.
                return new IconTextRowBinding((LinearLayout) view, iconView, labelView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
