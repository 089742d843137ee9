/*
 * Holds typed references to the card list screen's views, filled once by bind. inflate creates the
 * layout and hands its root to bind. bind checks four required views in order and throws, naming
 * the first one absent, if any is missing. The progress include is exposed through its own binding
 * rather than as a plain view.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrelio.client.R;

/**
 * Views of R.layout.activity_raduga: the card list, its close and add buttons and the progress
 * include.
 */
public final class RadugaBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final ProgressIncludeBinding progress;

  private RadugaBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView closeButton, @NonNull FloatingActionButton addButton,
      @NonNull ProgressIncludeBinding progress) {
    this.root = rootView;
    this.recyclerView = recyclerView;
    this.closeButton = closeButton;
    this.addButton = addButton;
    this.progress = progress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RadugaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadugaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; attaching, when asked, is done by
    // hand and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_raduga, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadugaBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break leaves this block with id still set to the id just tried, which
    // the throw below reports.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.add_button;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Wraps the include's root in its own binding so its inner views are reached through
      // progress.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      // Fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new RadugaBinding((RelativeLayout) rootView, recyclerView, closeButton, addButton,
          bindingProgress);
    }
    // Reached only through a break, so id is always the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
