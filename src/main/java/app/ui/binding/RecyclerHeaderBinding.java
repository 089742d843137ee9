/*
 * Gives typed access to the views of the recycler header layout: two text views, a RecyclerView, a
 * progress include and a footer text. inflate builds R.layout.recycler_header and passes the root
 * to bind. bind finds each child by id in a fixed order, binds the include through
 * ProgressIncludeBinding, and throws on the first id it cannot resolve.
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

import com.syrelio.client.R;

public final class RecyclerHeaderBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Holds the TextView found under id header.
   */
  @NonNull
  public final TextView title;

  /**
   * Holds the TextView found under id title, while the field named title holds header.
   */
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressIncludeBinding progress;

  @NonNull
  public final TextView footer;

  private RecyclerHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull RecyclerView list, @NonNull ProgressIncludeBinding progress,
      @NonNull TextView footer) {
    this.root = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.list = list;
    this.progress = progress;
    this.footer = footer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attaching is deferred to the line below, so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.recycler_header, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it naming the first missing view, and
    // only that view is reported.
    missingId: {
      id = R.id.header;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Binding the include here throws from ProgressIncludeBinding.bind if one of its own
      // children is missing.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new RecyclerHeaderBinding((RelativeLayout) rootView, title, subtitle, list,
          bindingProgress, footer);
    }
    // Builds the message from the resource name, for example one ending in id/list when the
    // RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
