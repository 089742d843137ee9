/*
 * Inflates or binds a RelativeLayout card and keeps its title, RecyclerView, included view and
 * footer. The included view is bound through ProgressIncludeBinding. Both inflate overloads finish
 * in bind. bind searches by ID in the order title, list, included view, footer, and throws a
 * NullPointerException naming the resource of the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a RelativeLayout card with a title, a RecyclerView, an included view wrapped in
 * ProgressIncludeBinding, and a footer. Every field is non-null once built.
 */
public final class RecyclerCardBinding {
  @NonNull
  public final RecyclerView listView;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressIncludeBinding contentBinding;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so the only way in is bind, which has found every argument first.
   */
  private RecyclerCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull RecyclerView listView, @NonNull ProgressIncludeBinding contentBinding,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.listView = listView;
    this.contentBinding = contentBinding;
    this.footerView = footerView;
    this.titleView = titleView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and never attaches, so the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when attachToParent is true. A
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(2131492898, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCardBinding bind(@NonNull View rootView) {
    int id;
    // id records each ID before its lookup, so a break leaves the exception naming that child; a
    // missing list alone yields 2131296693.
    missingId: {
      id = 2131296595;
      TextView titleView = ViewBindings.findChildViewById(rootView, 2131296595);
      if (titleView == null) {
        break missingId;
      }

      id = 2131296693;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, 2131296693);
      if (listView == null) {
        break missingId;
      }

      id = 2131296887;
      // Fetched as a plain View, since its children are looked up and typed by
      // ProgressIncludeBinding.bind.
      View contentBinding = ViewBindings.findChildViewById(rootView, 2131296887);
      if (contentBinding == null) {
        break missingId;
      }
      // An exception from ProgressIncludeBinding.bind propagates as is, so the footer is never checked in
      // that case.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      id = 2131297029;
      TextView footerView = ViewBindings.findChildViewById(rootView, 2131297029);
      if (footerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new RecyclerCardBinding((RelativeLayout) rootView, titleView, listView,
          binding_contentBinding, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
