/*
 * Inflates or binds a RelativeLayout screen made of a title, a RecyclerView, an included view and
 * a footer. The included view is turned into a ProgressIncludeBinding. The inflate overloads both
 * delegate to bind. bind finds the children by ID in a fixed order and throws a
 * NullPointerException with the resource name of the first missing ID.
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
 * Binds a RelativeLayout screen with a title, a RecyclerView, an included view wrapped in
 * ProgressIncludeBinding, and a footer, all required.
 */
public final class RecyclerScreenBinding {
  @NonNull
  public final ProgressIncludeBinding contentBinding;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so every instance comes from bind with all four children and the nested binding
   * already checked.
   */
  private RecyclerScreenBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull RecyclerView listView, @NonNull ProgressIncludeBinding contentBinding,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.footerView = footerView;
    this.listView = listView;
    this.titleView = titleView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root returned by getRoot is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; it calls addView afterwards only when the flag is true.
    // That path needs a non-null parent.
    View root = inflater.inflate(2131492901, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break reports that child; a missing title alone
    // yields 2131296595.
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
      // Looked up untyped, because ProgressIncludeBinding.bind checks and types the included
      // layout's own children.
      View contentBinding = ViewBindings.findChildViewById(rootView, 2131296887);
      if (contentBinding == null) {
        break missingId;
      }
      // Runs before the footer lookup; an exception from ProgressIncludeBinding.bind propagates unchanged.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      id = 2131297029;
      TextView footerView = ViewBindings.findChildViewById(rootView, 2131297029);
      if (footerView == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root and throws ClassCastException for any other root
      // type.
      return new RecyclerScreenBinding((RelativeLayout) rootView, titleView, listView,
          binding_contentBinding, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
