/*
 * Binds a LinearLayout row whose required icon and label children are found by ID. The icon is
 * searched for before the label, and the first one absent triggers a NullPointerException naming
 * its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

public final class IconTextRowBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconicsImageView iconView;

  @NonNull
  public final TextView labelView;

  /**
   * Reachable only through bind, which guarantees that both views are non-null.
   */
  private IconTextRowBinding2(@NonNull LinearLayout rootView, @NonNull IconicsImageView iconView,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @NonNull
  public static IconTextRowBinding2 bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID here, so the exception below reports the child that was
    // not found.
    missingId: {
      id = 2131296401;
      IconicsImageView iconView = ViewBindings.findChildViewById(rootView, 2131296401);
      if (iconView == null) {
        break missingId;
      }

      id = 2131297004;
      TextView labelView = ViewBindings.findChildViewById(rootView, 2131297004);
      if (labelView == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout; a different root type throws
      // ClassCastException.
      return new IconTextRowBinding2((LinearLayout) rootView, iconView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
