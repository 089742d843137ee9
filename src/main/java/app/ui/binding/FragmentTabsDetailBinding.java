/*
 * Gives typed access to the views of the detail tab layout: title, subtitle, two linear
 * containers, a ViewPager, a TabLayout and a progress include. inflate builds
 * R.layout.fragment_tabs_detail and passes the root to bind. bind checks each id in a fixed order
 * and binds the include through ProgressIncludeBinding. The first id that is missing aborts
 * binding with a NullPointerException that names it.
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

public final class FragmentTabsDetailBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Holds the LinearLayout found under id info_layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ViewPager pager;

  /**
   * Holds the LinearLayout found under id content_layout; the field named contentLayout holds
   * info_layout instead.
   */
  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ProgressIncludeBinding progress;

  @NonNull
  public final TabLayout tabs;

  private FragmentTabsDetailBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull LinearLayout contentLayout,
      @NonNull ViewPager pager, @NonNull LinearLayout footer, @NonNull ProgressIncludeBinding progress,
      @NonNull TabLayout tabs) {
    this.root = rootView;
    this.divider = divider;
    this.title = title;
    this.subtitle = subtitle;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.footer = footer;
    this.progress = progress;
    this.tabs = tabs;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTabsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but without attaching, so the returned view is
    // this layout's root.
    View root = inflater.inflate(R.layout.fragment_tabs_detail, parent, false);
    // Requires a non-null parent when true; the one-argument inflate avoids this by passing null
    // and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabsDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so after a break the id still identifies the view that was
    // not found. Views after that one are not looked up.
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

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // A missing child inside the include throws here, from ProgressIncludeBinding.bind, before
      // tabs is looked up.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout comes last, after every lookup has succeeded.
      return new FragmentTabsDetailBinding((RelativeLayout) rootView, divider, title, subtitle,
          contentLayout, pager, footer, bindingProgress, tabs);
    }
    // Reached only by break; the message carries the resource name, for example one ending in
    // id/info_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
