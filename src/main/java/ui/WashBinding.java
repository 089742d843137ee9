/*
 * Holds typed references to the map screen's map view and close button. inflate creates the layout
 * and hands its root to bind. bind checks both views in order and throws, naming the missing one,
 * if either is absent.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.syrelio.client.R;

/**
 * Views of R.layout.activity_wash: the map and the close button.
 */
public final class WashBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView closeButton;

  private WashBinding(@NonNull RelativeLayout rootView, @NonNull MapView mapView,
      @NonNull TextView closeButton) {
    this.root = rootView;
    this.mapView = mapView;
    this.closeButton = closeButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned; attaching is done by hand and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so that, after a break, id names the view that was not found.
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new WashBinding((RelativeLayout) rootView, mapView, closeButton);
    }
    // getResourceName renders the id as package:id/map_view or package:id/close_button for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
