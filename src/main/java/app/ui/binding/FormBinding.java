/*
 * Gives typed, non-null access to the views of the form layout. inflate builds R.layout.form and
 * passes its root to bind. bind looks up each required child by id in a fixed order and stops at
 * the first one that is absent. It hands the nested progress view to ProgressIncludeBinding.bind
 * so that the include's own children are resolved as well. The resulting object only holds the
 * root and the views it found, in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.syrelio.client.R;

public final class FormBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView titleView;

  /**
   * Holds the TextView found under id subtitle_view.
   */
  @NonNull
  public final TextView deleteButton;

  /**
   * Holds the TextView found under id label_view.
   */
  @NonNull
  public final TextView orderButton;

  /**
   * Holds the TextView found under id hint_view.
   */
  @NonNull
  public final TextView doneButton;

  /**
   * Holds the LinearLayout found under id input_layout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText input;

  /**
   * Wraps the included view found under id progress, already resolved by
   * ProgressIncludeBinding.bind.
   */
  @NonNull
  public final ProgressIncludeBinding progress;

  /**
   * Holds the TextView found under id footer; footerView is a different view, found under
   * footer_view.
   */
  @NonNull
  public final TextView actionView;

  @NonNull
  public final TextView secondaryView;

  @NonNull
  public final TextView footerView;

  private FormBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull TextView deleteButton, @NonNull TextView orderButton, @NonNull TextView doneButton,
      @NonNull LinearLayout container, @NonNull EditText input, @NonNull ProgressIncludeBinding progress,
      @NonNull TextView actionView, @NonNull TextView secondaryView,
      @NonNull TextView footerView) {
    this.root = rootView;
    this.titleView = titleView;
    this.deleteButton = deleteButton;
    this.orderButton = orderButton;
    this.doneButton = doneButton;
    this.container = container;
    this.input = input;
    this.progress = progress;
    this.actionView = actionView;
    this.secondaryView = secondaryView;
    this.footerView = footerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from the
    // parent without adding the view. The call therefore returns the layout's own root, which is
    // what bind expects. Attaching is done separately below.
    View root = inflater.inflate(R.layout.form, parent, false);
    // A true flag needs a non-null parent, because addView is called on it; the one-argument
    // inflate passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. Breaking out of this block therefore leaves id
    // naming the first view that was not found, and later views are never checked.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The include is bound at this point, so a missing child inside it throws from
      // ProgressIncludeBinding.bind before the remaining ids here are checked.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      id = R.id.footer;
      TextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.secondary_view;
      TextView secondaryView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The cast happens only after every lookup has succeeded; a root that is not a
      // RelativeLayout then fails with ClassCastException.
      return new FormBinding((RelativeLayout) rootView, titleView, deleteButton, orderButton, doneButton,
          container, input, bindingProgress, actionView, secondaryView, footerView);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a missing title_view gives a message ending in id/title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
