/*
 * Inflates or binds a form whose root is a RelativeLayout and keeps its required child views. One
 * child is an included view that is bound separately through ProgressIncludeBinding and stored as
 * that binding. Both inflate overloads end in bind. bind searches for each child by ID in a fixed
 * order and throws a NullPointerException naming the first absent ID's resource. The one-argument
 * inflate passes a null parent and never attaches the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a RelativeLayout form with eight required children, one of them an included view wrapped
 * in a ProgressIncludeBinding.
 */
public final class FormLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final ProgressIncludeBinding contentBinding;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView primaryView;

  @NonNull
  public final TextView secondaryView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private FormLayoutBinding(@NonNull RelativeLayout rootView, @NonNull EditText inputField,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull ImageView imageView,
      @NonNull LinearLayout actionsLayout, @NonNull ProgressIncludeBinding contentBinding,
      @NonNull TextView primaryView, @NonNull TextView secondaryView) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.contentBinding = contentBinding;
    this.inputField = inputField;
    this.imageView = imageView;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  /**
   * Returns the same RelativeLayout that bind cast and stored, not a copy or a new lookup.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root by hand afterwards. When a parent
    // is given, it is still passed so that it can supply the root's layout parameters. A true flag
    // with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(2131492895, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws while the root is already a child of
    // the parent.
    return bind(root);
  }

  @NonNull
  public static FormLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the throw after the block names whichever view
    // caused the break.
    missingId: {
      id = 2131296487;
      EditText inputField = ViewBindings.findChildViewById(rootView, 2131296487);
      if (inputField == null) {
        break missingId;
      }

      id = 2131296579;
      TextView titleView = ViewBindings.findChildViewById(rootView, 2131296579);
      if (titleView == null) {
        break missingId;
      }

      id = 2131296580;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, 2131296580);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131296601;
      ImageView imageView = ViewBindings.findChildViewById(rootView, 2131296601);
      if (imageView == null) {
        break missingId;
      }

      id = 2131296626;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, 2131296626);
      if (actionsLayout == null) {
        break missingId;
      }

      id = 2131296887;
      // Found as a plain View, because its own children are checked and typed by
      // ProgressIncludeBinding.bind.
      View contentBinding = ViewBindings.findChildViewById(rootView, 2131296887);
      if (contentBinding == null) {
        break missingId;
      }
      // Runs before primaryView and secondaryView are looked up, so an exception from
      // ProgressIncludeBinding.bind hides any later missing views.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      // Looked up only after the included binding succeeded, so this and the next check are
      // reached only when the earlier six children are present.
      id = 2131297029;
      TextView primaryView = ViewBindings.findChildViewById(rootView, 2131297029);
      if (primaryView == null) {
        break missingId;
      }

      id = 2131297033;
      TextView secondaryView = ViewBindings.findChildViewById(rootView, 2131297033);
      if (secondaryView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new FormLayoutBinding((RelativeLayout) rootView, inputField, titleView, subtitleView,
          imageView, actionsLayout, binding_contentBinding, primaryView, secondaryView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
