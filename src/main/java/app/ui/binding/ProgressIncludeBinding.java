/*
 * Binds the progress include, whose root must itself be a ProgressLayout. Unlike the other
 * bindings in this package it has no inflate method; those bindings find the include by the id
 * progress and pass it here. bind looks up the background, container and wheel children in that
 * order, and throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.syrelio.client.R;
import com.syrelio.client.view.ProgressBackground;
import com.syrelio.client.view.ProgressLayout;
import com.syrelio.client.view.ProgressWheel;

public final class ProgressIncludeBinding {
  @NonNull
  private final ProgressLayout root;

  @NonNull
  public final ProgressBackground background;

  @NonNull
  public final RelativeLayout container;

  /**
   * Refers to the same object as root: bind fills it by casting rootView, not by a lookup.
   */
  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final ProgressWheel wheel;

  private ProgressIncludeBinding(@NonNull ProgressLayout rootView,
      @NonNull ProgressBackground background, @NonNull RelativeLayout container,
      @NonNull ProgressLayout progressLayout, @NonNull ProgressWheel wheel) {
    this.root = rootView;
    this.background = background;
    this.container = container;
    this.progressLayout = progressLayout;
    this.wheel = wheel;
  }

  @NonNull
  public ProgressLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ProgressBackground background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // This cast runs after background and container are found but before the wheel lookup. A
      // root that is not a ProgressLayout therefore fails with ClassCastException here.
      ProgressLayout progressLayout = (ProgressLayout) rootView;

      id = R.id.wheel;
      ProgressWheel wheel = ViewBindings.findChildViewById(rootView, id);
      if (wheel == null) {
        break missingId;
      }

      return new ProgressIncludeBinding((ProgressLayout) rootView, background, container,
          progressLayout, wheel);
    }
    // Resolves the stored id to a name such as package:id/wheel for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
