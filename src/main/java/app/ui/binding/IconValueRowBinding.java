/*
 * Binds a LinearLayout row with four required children: an icon, a label, a value and a subtitle.
 * bind finds them by ID in that order and passes them to the private constructor. The first child
 * it cannot find causes a NullPointerException whose message holds that ID's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

public final class IconValueRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final IconicsImageView iconView;

  @NonNull
  public final TextView valueView;

  /**
   * Parameters follow bind's lookup order of icon, label, value and subtitle, not the order of the
   * fields. Callers and fields must be matched by name, not by position.
   */
  private IconValueRowBinding(@NonNull LinearLayout rootView, @NonNull IconicsImageView iconView,
      @NonNull TextView labelView, @NonNull TextView valueView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.valueView = valueView;
  }

  @NonNull
  public static IconValueRowBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it pointing at the absent view, whose
    // name the message reports.
    missingId: {
      id = 2131296426;
      IconicsImageView iconView = ViewBindings.findChildViewById(rootView, 2131296426);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296427;
      TextView labelView = ViewBindings.findChildViewById(rootView, 2131296427);
      if (labelView == null) {
        break missingId;
      }

      id = 2131296428;
      TextView valueView = ViewBindings.findChildViewById(rootView, 2131296428);
      if (valueView == null) {
        break missingId;
      }

      // The subtitle is checked last, so it is reported only when the icon, label and value were
      // all found.
      id = 2131296433;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, 2131296433);
      if (subtitleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise it throws ClassCastException.
      return new IconValueRowBinding((LinearLayout) rootView, iconView, labelView, valueView,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
