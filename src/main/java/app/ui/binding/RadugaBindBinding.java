/*
 * Holds typed references to the views of the card-binding screen, found once so callers need no
 * lookups of their own. inflate builds the layout and passes its root to bind. bind looks up each
 * required view in turn, wraps the progress include in its own binding, and returns a filled
 * instance. If any view is missing, bind throws an exception naming it. The private constructor
 * only stores what bind found, so each public field is set once and is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.syrelio.client.R;

/**
 * Views of R.layout.activity_raduga_bind: the bind step (bindLayout), the code step (codeLayout),
 * the close button and the progress include.
 */
public final class RadugaBindBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout bindLayout;

  @NonNull
  public final EditText cardInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final Spinner bankSpinner;

  @NonNull
  public final CheckBox resetCheckBox;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView closeButton;

  /**
   * Binding of the included progress overlay, built from the view found under R.id.progress rather
   * than the raw view itself.
   */
  @NonNull
  public final ProgressIncludeBinding progress;

  private RadugaBindBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bindLayout,
      @NonNull EditText cardInput, @NonNull EditText phoneInput, @NonNull Spinner bankSpinner,
      @NonNull CheckBox resetCheckBox, @NonNull TextView nextButton,
      @NonNull LinearLayout codeLayout, @NonNull EditText codeInput,
      @NonNull TextView submitButton, @NonNull TextView closeButton,
      @NonNull ProgressIncludeBinding progress) {
    this.root = rootView;
    this.bindLayout = bindLayout;
    this.cardInput = cardInput;
    this.phoneInput = phoneInput;
    this.bankSpinner = bankSpinner;
    this.resetCheckBox = resetCheckBox;
    this.nextButton = nextButton;
    this.codeLayout = codeLayout;
    this.codeInput = codeInput;
    this.submitButton = submitButton;
    this.closeButton = closeButton;
    this.progress = progress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RadugaBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-generated LayoutParams and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadugaBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root instead of parent, while a
    // non-null parent still supplies its LayoutParams. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_raduga_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadugaBindBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id just tried. The order of the lookups therefore decides which missing view is
    // reported first.
    missingId: {
      id = R.id.bind_layout;
      // findChildViewById searches only the children of rootView, so an id set on the root view
      // itself is not matched.
      LinearLayout bindLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindLayout == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.bank_spinner;
      Spinner bankSpinner = ViewBindings.findChildViewById(rootView, id);
      if (bankSpinner == null) {
        break missingId;
      }

      id = R.id.reset_check_box;
      CheckBox resetCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (resetCheckBox == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Built only after the include's view is confirmed present; the lookups after this still run
      // before anything is returned.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new RadugaBindBinding((RelativeLayout) rootView, bindLayout, cardInput, phoneInput,
          bankSpinner, resetCheckBox, nextButton, codeLayout, codeInput, submitButton, closeButton,
          bindingProgress);
    }
    // getResourceName turns the numeric id into its full name, so the message reads like Missing
    // required view with ID: package:id/code_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
