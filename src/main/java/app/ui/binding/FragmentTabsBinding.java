/*
 * Gives typed access to the views of the tab layout, which holds a ViewPager, a TabLayout and a
 * progress include. inflate builds R.layout.fragment_tabs and passes the root to bind. bind
 * resolves each child by id in a fixed order, binds the progress include through
 * ProgressIncludeBinding, and throws on the first id it cannot find. Nothing is cached beyond the
 * final fields set once in the constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syrelio.client.R;

public final class FragmentTabsBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Typed only as View, because the lookup for divider asks for no narrower class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressIncludeBinding progress;

  @NonNull
  public final TabLayout tabs;

  /**
   * Holds the TextView found under id footer, not under a subtitle id.
   */
  @NonNull
  public final TextView subtitle;

  private FragmentTabsBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView title, @NonNull ViewPager pager, @NonNull LinearLayout contentLayout,
      @NonNull ProgressIncludeBinding progress, @NonNull TabLayout tabs, @NonNull TextView subtitle) {
    this.root = rootView;
    this.divider = divider;
    this.title = title;
    this.pager = pager;
    this.contentLayout = contentLayout;
    this.progress = progress;
    this.tabs = tabs;
    this.subtitle = subtitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so the returned view is
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tabs, parent, false);
    // When true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabsBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup so that a break leaves it pointing at the missing
    // view. The exception then reports only that first failure.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Throws from inside ProgressIncludeBinding.bind if the include lacks background, container
      // or wheel, before tabs and footer are checked.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups pass; any other root type fails
      // with ClassCastException.
      return new FragmentTabsBinding((RelativeLayout) rootView, divider, title, pager,
          contentLayout, bindingProgress, tabs, subtitle);
    }
    // Converts the stored id to a name such as package:id/pager, so the message names the resource
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
