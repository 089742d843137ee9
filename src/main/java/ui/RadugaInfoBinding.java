/*
 * Holds typed references to the views of one card's details screen, found once at bind time.
 * inflate builds the layout and hands its root to bind. bind looks up nine required views in a
 * fixed order, wraps the progress include in its own binding, and returns the filled instance. It
 * throws, naming the view, at the first one it cannot find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ProgressIncludeBinding;

import com.syrelio.client.R;

/**
 * Views of R.layout.activity_raduga_info: one card's title, quantity and comment rows (the rows
 * open their editors), its save, cancel and close buttons and the progress include.
 */
public final class RadugaInfoBinding {
  /**
   * Root of the layout, reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView titleView;

  /**
   * A LinearLayout row rather than a text view; the value it shows is held separately in
   * quantityView.
   */
  @NonNull
  public final LinearLayout quantityButton;

  @NonNull
  public final TextView quantityView;

  @NonNull
  public final LinearLayout commentButton;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final ProgressIncludeBinding progress;

  private RadugaInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull LinearLayout quantityButton, @NonNull TextView quantityView,
      @NonNull LinearLayout commentButton, @NonNull TextView commentView,
      @NonNull TextView saveButton, @NonNull TextView cancelButton, @NonNull TextView closeButton,
      @NonNull ProgressIncludeBinding progress) {
    this.root = rootView;
    this.titleView = titleView;
    this.quantityButton = quantityButton;
    this.quantityView = quantityView;
    this.commentButton = commentButton;
    this.commentView = commentView;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.progress = progress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RadugaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadugaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's root is returned; a true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_raduga_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadugaInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.quantity_button;
      LinearLayout quantityButton = ViewBindings.findChildViewById(rootView, id);
      if (quantityButton == null) {
        break missingId;
      }

      id = R.id.quantity_view;
      TextView quantityView = ViewBindings.findChildViewById(rootView, id);
      if (quantityView == null) {
        break missingId;
      }

      id = R.id.comment_button;
      LinearLayout commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.comment_view;
      TextView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The progress binding is taken from the view under R.id.toolbar_layout, found just above.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      // The cast requires the layout's root to be a RelativeLayout, otherwise ClassCastException
      // is thrown.
      return new RadugaInfoBinding((RelativeLayout) rootView, titleView, quantityButton,
          quantityView, commentButton, commentView, saveButton, cancelButton, closeButton,
          bindingProgress);
    }
    // getResourceName gives the full name, for example package:id/save_button, instead of a bare
    // number in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
