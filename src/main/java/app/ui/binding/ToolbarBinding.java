package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.syrelio.client.R;
import com.syrelio.client.view.ProgressBackground;
import com.syrelio.client.view.ProgressLayout;
import com.syrelio.client.view.ProgressWheel;

import util.ViewFinder;

/**
 * Binds a progress overlay whose root is itself the ProgressLayout, so root and progressLayout are
 * the same object.
 */
public final class ToolbarBinding {
  @NonNull
  private final ProgressLayout root;

  @NonNull
  public final ProgressBackground background;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final ProgressWheel wheel;

  private ToolbarBinding(@NonNull ProgressLayout rootView,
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
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ProgressBackground background = ViewFinder.find(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewFinder.find(rootView, id);
      if (container == null) {
        break missingId;
      }

      // There is no lookup here, so id still names the container. A root that is not a
      // ProgressLayout throws ClassCastException instead of the missing-view error.
      ProgressLayout progressLayout = (ProgressLayout) rootView;

      id = R.id.wheel;
      ProgressWheel wheel = ViewFinder.find(rootView, id);
      if (wheel == null) {
        break missingId;
      }

      return new ToolbarBinding((ProgressLayout) rootView, background, container,
          progressLayout, wheel);
    }
    // Thrown only when one of the required child views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
