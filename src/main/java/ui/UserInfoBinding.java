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
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressIncludeBinding toolbarLayout;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final CheckBox optionCheckBox;

  @NonNull
  public final TextView servicesText;

  @NonNull
  public final LinearLayout viewsRow, callsRow, likesRow, reviewsRow;

  @NonNull
  public final TextView viewsText, callsText, likesText, reviewsText;

  @NonNull
  public final TextView actionButton;

  private UserInfoBinding(@NonNull RelativeLayout rootView, @NonNull ProgressIncludeBinding toolbarLayout,
      @NonNull EditText nameEdit, @NonNull CheckBox optionCheckBox, @NonNull TextView servicesText,
      @NonNull LinearLayout viewsRow, @NonNull TextView viewsText, @NonNull LinearLayout callsRow,
      @NonNull TextView callsText, @NonNull LinearLayout likesRow, @NonNull TextView likesText,
      @NonNull LinearLayout reviewsRow, @NonNull TextView reviewsText, @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.nameEdit = nameEdit;
    this.optionCheckBox = optionCheckBox;
    this.servicesText = servicesText;
    this.viewsRow = viewsRow;
    this.viewsText = viewsText;
    this.callsRow = callsRow;
    this.callsText = callsText;
    this.likesRow = likesRow;
    this.likesText = likesText;
    this.reviewsRow = reviewsRow;
    this.reviewsText = reviewsText;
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
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ProgressIncludeBinding bindingToolbarLayout = ProgressIncludeBinding.bind(toolbarLayout);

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
      LinearLayout viewsRow = ViewBindings.findChildViewById(rootView, id);
      if (viewsRow == null) {
        break missingId;
      }

      id = R.id.views_text;
      TextView viewsText = ViewBindings.findChildViewById(rootView, id);
      if (viewsText == null) {
        break missingId;
      }

      id = R.id.calls_row;
      LinearLayout callsRow = ViewBindings.findChildViewById(rootView, id);
      if (callsRow == null) {
        break missingId;
      }

      id = R.id.calls_text;
      TextView callsText = ViewBindings.findChildViewById(rootView, id);
      if (callsText == null) {
        break missingId;
      }

      id = R.id.likes_row;
      LinearLayout likesRow = ViewBindings.findChildViewById(rootView, id);
      if (likesRow == null) {
        break missingId;
      }

      id = R.id.likes_text;
      TextView likesText = ViewBindings.findChildViewById(rootView, id);
      if (likesText == null) {
        break missingId;
      }

      id = R.id.reviews_row;
      LinearLayout reviewsRow = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRow == null) {
        break missingId;
      }

      id = R.id.reviews_text;
      TextView reviewsText = ViewBindings.findChildViewById(rootView, id);
      if (reviewsText == null) {
        break missingId;
      }

      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new UserInfoBinding((RelativeLayout) rootView, bindingToolbarLayout, nameEdit,
          optionCheckBox, servicesText, viewsRow, viewsText, callsRow, callsText, likesRow, likesText,
          reviewsRow, reviewsText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
