/*
 * Inflates or binds a RelativeLayout card with seven required children, one of which is a MapView.
 * One child is an included view that is bound through ProgressIncludeBinding. bind searches for
 * the icon, title, left and right icons, map container, map view and then the included view, in
 * that order. The first absent ID raises a NullPointerException naming its resource. Both inflate
 * overloads end in bind, and getRoot returns the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Binds a RelativeLayout card: an icon, a title, left and right icons, a map container, a MapView
 * and an included view wrapped in ProgressIncludeBinding.
 */
public final class MapCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressIncludeBinding contentBinding;

  @NonNull
  public final IconicsImageView iconView;

  @NonNull
  public final IconicsImageView leftIconView;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final IconicsImageView rightIconView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so every instance comes from bind with all seven views and the nested binding already
   * resolved.
   */
  private MapCardBinding(@NonNull RelativeLayout rootView, @NonNull IconicsImageView iconView,
      @NonNull TextView titleView, @NonNull IconicsImageView leftIconView,
      @NonNull IconicsImageView rightIconView, @NonNull RelativeLayout mapContainer,
      @NonNull MapView mapView, @NonNull ProgressIncludeBinding contentBinding) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.leftIconView = leftIconView;
    this.rightIconView = rightIconView;
    this.mapContainer = mapContainer;
    this.mapView = mapView;
    this.contentBinding = contentBinding;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller must add the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the root is added by hand only when the flag is true. In
    // that case a null parent throws at addView.
    View root = inflater.inflate(2131492900, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the exception after the block names the first child that
    // broke out.
    missingId: {
      id = 2131296581;
      IconicsImageView iconView = ViewBindings.findChildViewById(rootView, 2131296581);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296589;
      TextView titleView = ViewBindings.findChildViewById(rootView, 2131296589);
      if (titleView == null) {
        break missingId;
      }

      id = 2131296603;
      IconicsImageView leftIconView = ViewBindings.findChildViewById(rootView, 2131296603);
      if (leftIconView == null) {
        break missingId;
      }

      id = 2131296617;
      IconicsImageView rightIconView = ViewBindings.findChildViewById(rootView, 2131296617);
      if (rightIconView == null) {
        break missingId;
      }

      // The container is checked before the map view, so if both are absent the message names the
      // container's ID.
      id = 2131296698;
      RelativeLayout mapContainer = ViewBindings.findChildViewById(rootView, 2131296698);
      if (mapContainer == null) {
        break missingId;
      }

      id = 2131296697;
      MapView mapView = ViewBindings.findChildViewById(rootView, 2131296697);
      if (mapView == null) {
        break missingId;
      }

      // Looked up as a plain View, because ProgressIncludeBinding.bind does its own typing of the
      // included layout.
      id = 2131296887;
      View contentBinding = ViewBindings.findChildViewById(rootView, 2131296887);
      if (contentBinding == null) {
        break missingId;
      }
      // An exception from ProgressIncludeBinding.bind propagates unchanged, not as the missing-ID
      // message.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException once all
      // lookups have passed.
      return new MapCardBinding((RelativeLayout) rootView, iconView, titleView, leftIconView,
          rightIconView, mapContainer, mapView, binding_contentBinding);
    }
    // Reached only through a break; getResourceName throws if id does not resolve to a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
