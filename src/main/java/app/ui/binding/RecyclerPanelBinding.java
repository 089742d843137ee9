/*
 * Inflates or binds a RelativeLayout panel that holds a title, a RecyclerView, an included view
 * bound through ProgressIncludeBinding, and a footer. bind looks up each child by ID, always in
 * the same order. It throws a NullPointerException naming the resource of the first one absent.
 * Both inflate overloads end in bind.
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
 * Binds a RelativeLayout panel: a title, a RecyclerView, an included view wrapped in
 * ProgressIncludeBinding, and a footer.
 */
public final class RecyclerPanelBinding {
  @NonNull
  public final ProgressIncludeBinding contentBinding;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  /**
   * Called only from bind, after every view and the nested binding have been resolved.
   */
  private RecyclerPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleView, @NonNull RecyclerView listView,
      @NonNull ProgressIncludeBinding contentBinding, @NonNull TextView footerView) {
    this.contentBinding = contentBinding;
    this.footerView = footerView;
    this.listView = listView;
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach; the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added manually only when attachToParent is true, and parent must then be
    // non-null or addView throws. When a parent is given, it still supplies the root's layout
    // parameters during inflation.
    View root = inflater.inflate(2131492899, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the throw after the block reports which child stopped the
    // search.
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
      // Taken as a generic View, leaving typing of the included layout's children to
      // ProgressIncludeBinding.bind.
      View contentBinding = ViewBindings.findChildViewById(rootView, 2131296887);
      if (contentBinding == null) {
        break missingId;
      }
      // Failures inside ProgressIncludeBinding.bind propagate as thrown, before the footer is checked.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      id = 2131297029;
      TextView footerView = ViewBindings.findChildViewById(rootView, 2131297029);
      if (footerView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new RecyclerPanelBinding((RelativeLayout) rootView, titleView, listView,
          binding_contentBinding, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
