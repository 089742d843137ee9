/*
 * Inflates or binds a LinearLayout whose single required child is an included view. That child is
 * bound through ProgressIncludeBinding and stored as that binding. Both inflate overloads finish
 * by calling bind. If the included view is missing, bind throws a NullPointerException naming its
 * ID's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a LinearLayout root whose only required child is an included view wrapped in its own
 * ProgressIncludeBinding.
 */
public final class LinearContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressIncludeBinding contentBinding;

  private LinearContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressIncludeBinding contentBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is never attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root manually when asked. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131492896, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so any missing-ID message from this method always names this ID.
      id = 2131296887;
      View contentBinding = ViewBindings.findChildViewById(rootView, 2131296887);
      if (contentBinding == null) {
        break missingId;
      }
      // An exception from ProgressIncludeBinding.bind propagates unchanged.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LinearContainerBinding((LinearLayout) rootView, binding_contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
