/*
 * Looks up seven required child views under a given root and keeps them, along with the root cast
 * to FrameLayout, in one immutable object. The static bind method is the only way to build an
 * instance. It searches for each child by ID in a fixed order and stops at the first one it cannot
 * find. For a missing child, it resolves that ID's resource name and throws a NullPointerException
 * carrying it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

/**
 * All fields are final and set once, so views found in bind are reused without any further
 * lookups.
 */
public final class CardItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final IconicsImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  /**
   * Private, so every instance comes from bind after each argument has been found non-null.
   */
  private CardItemBinding(@NonNull FrameLayout root, @NonNull CardView cardView,
      @NonNull TextView titleView, @NonNull IconicsImageView iconView, @NonNull TextView valueView,
      @NonNull LinearLayout detailsLayout, @NonNull TextView captionView,
      @NonNull TextView footerView) {
    this.rootView = root;
    this.cardView = cardView;
    this.captionView = captionView;
    this.detailsLayout = detailsLayout;
    this.footerView = footerView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so after a break id names the view that failed.
    // For example, if the card and title are found but the icon is absent, id is left at
    // 2131296432 and the message carries that ID's resource name.
    missingId: {
      id = 2131296423;
      CardView cardView = ViewBindings.findChildViewById(rootView, 2131296423);
      if (cardView == null) {
        break missingId;
      }

      id = 2131296430;
      TextView titleView = ViewBindings.findChildViewById(rootView, 2131296430);
      if (titleView == null) {
        break missingId;
      }

      id = 2131296432;
      IconicsImageView iconView = ViewBindings.findChildViewById(rootView, 2131296432);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296433;
      TextView valueView = ViewBindings.findChildViewById(rootView, 2131296433);
      if (valueView == null) {
        break missingId;
      }

      id = 2131297092;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, 2131297092);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131297093;
      TextView captionView = ViewBindings.findChildViewById(rootView, 2131297093);
      if (captionView == null) {
        break missingId;
      }

      id = 2131297094;
      TextView footerView = ViewBindings.findChildViewById(rootView, 2131297094);
      if (footerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new CardItemBinding((FrameLayout) rootView, cardView, titleView, iconView, valueView,
          detailsLayout, captionView, footerView);
    }
    // This line is reached only by a break, with id set by the failing step; getResourceName
    // itself throws if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
