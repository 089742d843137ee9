/*
 * Gives typed access to the two_column layout: a title, two LinearLayout panels and a footer text.
 * inflate builds the layout and passes its root to bind. bind looks up those four children by id
 * in a fixed order and throws on the first one missing. This layout has no progress include, so no
 * nested binding is made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.syrelio.client.R;

public final class TwoColumnBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final TextView footer;

  private TwoColumnBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
      @NonNull TextView footer) {
    this.root = rootView;
    this.title = title;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.footer = footer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TwoColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching, so the returned view is
    // this layout's root and not the parent.
    View root = inflater.inflate(R.layout.two_column, parent, false);
    // parent must not be null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoColumnBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves it naming the first missing view. The
    // exception reports only that one.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four views are found; any other root
      // type fails with ClassCastException.
      return new TwoColumnBinding((RelativeLayout) rootView, title, leftPanel, rightPanel, footer);
    }
    // Reached only through a break; the message ends in the entry name, for example id/left_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
