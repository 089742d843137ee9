/*
 * Holds typed references to the views of the user details screen. Each row and its text are
 * paired, and the progress overlay is exposed through its own binding. inflate builds the layout
 * and hands its root to bind. bind looks up every view in a fixed order and constructs the
 * instance only when all are found. It throws, naming the view, on the first miss.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ProgressIncludeBinding;

import com.syrelio.client.R;

/**
 * Views of R.layout.activity_user_info, all required and found once at bind time.
 */
public final class UserInfoBinding {
  /**
   * The layout's root, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressIncludeBinding progress;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final CheckBox optionCheckBox;

  @NonNull
  public final TextView servicesText;

  /**
   * Four row containers declared in one statement; each is paired with the text field of the same
   * position on the next declaration.
   */
  @NonNull
  public final LinearLayout cashRow, cashAdvRow, giftsRow, freeRidesRow;

  @NonNull
  public final TextView cashText, cashAdvText, giftsText, freeRidesText;

  @NonNull
  public final TextView actionButton;

  private UserInfoBinding(@NonNull RelativeLayout rootView, @NonNull ProgressIncludeBinding progress,
      @NonNull EditText nameEdit, @NonNull CheckBox optionCheckBox, @NonNull TextView servicesText,
      @NonNull LinearLayout cashRow, @NonNull TextView cashText, @NonNull LinearLayout cashAdvRow,
      @NonNull TextView cashAdvText, @NonNull LinearLayout giftsRow, @NonNull TextView giftsText,
      @NonNull LinearLayout freeRidesRow, @NonNull TextView freeRidesText, @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.progress = progress;
    this.nameEdit = nameEdit;
    this.optionCheckBox = optionCheckBox;
    this.servicesText = servicesText;
    this.cashRow = cashRow;
    this.cashText = cashText;
    this.cashAdvRow = cashAdvRow;
    this.cashAdvText = cashAdvText;
    this.giftsRow = giftsRow;
    this.giftsText = giftsText;
    this.freeRidesRow = freeRidesRow;
    this.freeRidesText = freeRidesText;
    this.actionButton = actionButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so the exception names the first missing view.
    missingId: {
      // The progress include is looked up first, and its binding is built before any other lookup.
      id = R.id.toolbar_layout;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any failure inside ProgressIncludeBinding.bind
      // surfaces before this method checks the other views.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      id = R.id.name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.option_check_box;
      CheckBox optionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (optionCheckBox == null) {
        break missingId;
      }

      id = R.id.services_text;
      TextView servicesText = ViewBindings.findChildViewById(rootView, id);
      if (servicesText == null) {
        break missingId;
      }

      id = R.id.views_row;
      // The field names here differ from the ids they are read from; each field takes whichever
      // view the id on the line above finds.
      LinearLayout cashRow = ViewBindings.findChildViewById(rootView, id);
      if (cashRow == null) {
        break missingId;
      }

      id = R.id.views_text;
      TextView cashText = ViewBindings.findChildViewById(rootView, id);
      if (cashText == null) {
        break missingId;
      }

      id = R.id.calls_row;
      LinearLayout cashAdvRow = ViewBindings.findChildViewById(rootView, id);
      if (cashAdvRow == null) {
        break missingId;
      }

      id = R.id.calls_text;
      TextView cashAdvText = ViewBindings.findChildViewById(rootView, id);
      if (cashAdvText == null) {
        break missingId;
      }

      id = R.id.likes_row;
      LinearLayout giftsRow = ViewBindings.findChildViewById(rootView, id);
      if (giftsRow == null) {
        break missingId;
      }

      id = R.id.likes_text;
      TextView giftsText = ViewBindings.findChildViewById(rootView, id);
      if (giftsText == null) {
        break missingId;
      }

      id = R.id.reviews_row;
      LinearLayout freeRidesRow = ViewBindings.findChildViewById(rootView, id);
      if (freeRidesRow == null) {
        break missingId;
      }

      id = R.id.reviews_text;
      TextView freeRidesText = ViewBindings.findChildViewById(rootView, id);
      if (freeRidesText == null) {
        break missingId;
      }

      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's row-then-text pairing rather than the order the fields
      // are declared in. The cast throws ClassCastException for a non-RelativeLayout root.
      return new UserInfoBinding((RelativeLayout) rootView, bindingProgress, nameEdit,
          optionCheckBox, servicesText, cashRow, cashText, cashAdvRow, cashAdvText, giftsRow, giftsText,
          freeRidesRow, freeRidesText, actionButton);
    }
    // Reached only via a break, so id is the first missing view's id, turned into a full name such
    // as package:id/name_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
