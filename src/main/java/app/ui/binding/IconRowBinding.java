/*
 * Wraps a LinearLayout row that has four required children: a label, an icon, a value and a
 * subtitle. bind searches for them by ID in that order. At the first one it cannot find, it throws
 * a NullPointerException naming that ID's resource, so a partly built binding is never returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

public final class IconRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final IconicsImageView iconView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Only bind calls this constructor, after checking every argument for null.
   */
  private IconRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelView,
      @NonNull IconicsImageView iconView, @NonNull TextView valueView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.iconView = iconView;
    this.valueView = valueView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public static IconRowBinding bind(@NonNull View rootView) {
    int id;
    // id follows the current lookup, so a break reports exactly that view. For example, if only
    // the value view is absent, the label and icon are found first and the message is built from
    // 2131296825.
    missingId: {
      id = 2131296461;
      TextView labelView = ViewBindings.findChildViewById(rootView, 2131296461);
      if (labelView == null) {
        break missingId;
      }

      id = 2131296699;
      IconicsImageView iconView = ViewBindings.findChildViewById(rootView, 2131296699);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296825;
      TextView valueView = ViewBindings.findChildViewById(rootView, 2131296825);
      if (valueView == null) {
        break missingId;
      }

      id = 2131296978;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, 2131296978);
      if (subtitleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; any other type throws
      // ClassCastException.
      return new IconRowBinding((LinearLayout) rootView, labelView, iconView, valueView,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
