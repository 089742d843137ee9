/*
 * Gives typed access to the views of the recycler_with_progress layout: two text views, a
 * RecyclerView, a progress include and a footer text. inflate builds the layout and passes its
 * root to bind. bind finds each child by id in a fixed order and binds the include through
 * ProgressIncludeBinding. The first id that cannot be found aborts binding with a
 * NullPointerException that names it.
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

public final class RecyclerWithProgressBinding {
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

  private RecyclerWithProgressBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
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
  public static RecyclerWithProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens on the next lines, so
    // bind always sees the layout's own root.
    View root = inflater.inflate(R.layout.recycler_with_progress, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerWithProgressBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves it naming the first missing view; nothing
    // after that view is looked up.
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
      // Throws from ProgressIncludeBinding.bind if the include is missing background, container or
      // wheel.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast runs only after every lookup has succeeded.
      return new RecyclerWithProgressBinding((RelativeLayout) rootView, title, subtitle, list,
          bindingProgress, footer);
    }
    // Converts the stored id into a name of the form package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
