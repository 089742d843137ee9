/*
 * Binds an existing LinearLayout row by finding its required icon and label children by ID. If
 * either is missing, it throws a NullPointerException carrying that ID's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

public final class IconLabelRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconicsImageView iconView;

  @NonNull
  public final TextView labelView;

  /**
   * Private, so instances exist only after bind has found both children.
   */
  private IconLabelRowBinding(@NonNull LinearLayout rootView, @NonNull IconicsImageView iconView,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @NonNull
  public static IconLabelRowBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked first, so when both children are absent the message names the icon's ID.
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

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new IconLabelRowBinding((LinearLayout) rootView, iconView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
