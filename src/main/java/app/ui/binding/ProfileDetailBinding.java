/*
 * Inflates or binds a LinearLayout profile layout with fifteen required children. These are ten
 * text views, one image view and four nested LinearLayout sections. The only inflate overload
 * takes a parent and an attach flag and then calls bind. bind searches for the children in a fixed
 * order and throws a NullPointerException naming the first absent ID's resource. The root is kept
 * in a private field, and this class has no method that returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * The fields are declared alphabetically, while the constructor takes its arguments in lookup
 * order, so fields and arguments must be matched by name.
 */
public final class ProfileDetailBinding {
  @NonNull
  public final TextView addressView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView emailView;

  /**
   * Private with no accessor here, so callers reach views only through the public child fields.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView labelFourView;

  @NonNull
  public final TextView labelOneView;

  @NonNull
  public final TextView labelThreeView;

  @NonNull
  public final TextView labelTwoView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView notesView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final LinearLayout sectionFourLayout;

  @NonNull
  public final LinearLayout sectionOneLayout;

  @NonNull
  public final LinearLayout sectionThreeLayout;

  @NonNull
  public final LinearLayout sectionTwoLayout;

  @NonNull
  public final TextView websiteView;

  /**
   * Parameter order matches the order of the lookups in bind: six text views, the avatar, four
   * sections, then four labels.
   */
  private ProfileDetailBinding(@NonNull LinearLayout root, @NonNull TextView nameView,
      @NonNull TextView emailView, @NonNull TextView phoneView, @NonNull TextView addressView,
      @NonNull TextView websiteView, @NonNull TextView notesView, @NonNull ImageView avatarView,
      @NonNull LinearLayout sectionOneLayout, @NonNull LinearLayout sectionTwoLayout,
      @NonNull LinearLayout sectionThreeLayout, @NonNull LinearLayout sectionFourLayout,
      @NonNull TextView labelOneView, @NonNull TextView labelTwoView,
      @NonNull TextView labelThreeView, @NonNull TextView labelFourView) {
    this.addressView = addressView;
    this.avatarView = avatarView;
    this.emailView = emailView;
    this.root = root;
    this.labelFourView = labelFourView;
    this.labelOneView = labelOneView;
    this.labelThreeView = labelThreeView;
    this.labelTwoView = labelTwoView;
    this.nameView = nameView;
    this.notesView = notesView;
    this.phoneView = phoneView;
    this.sectionFourLayout = sectionFourLayout;
    this.sectionOneLayout = sectionOneLayout;
    this.sectionThreeLayout = sectionThreeLayout;
    this.sectionTwoLayout = sectionTwoLayout;
    this.websiteView = websiteView;
  }

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when attachToParent is true; a
    // null parent with a true flag throws at addView.
    View root = inflater.inflate(2131493068, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already placed in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ProfileDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so after a break the message names the missing view. For
    // example, if all but the third section are present, id is 2131296654 when the block exits.
    missingId: {
      id = 2131296384;
      TextView nameView = ViewBindings.findChildViewById(rootView, 2131296384);
      if (nameView == null) {
        break missingId;
      }

      id = 2131296389;
      TextView emailView = ViewBindings.findChildViewById(rootView, 2131296389);
      if (emailView == null) {
        break missingId;
      }

      id = 2131296390;
      TextView phoneView = ViewBindings.findChildViewById(rootView, 2131296390);
      if (phoneView == null) {
        break missingId;
      }

      id = 2131296391;
      TextView addressView = ViewBindings.findChildViewById(rootView, 2131296391);
      if (addressView == null) {
        break missingId;
      }

      id = 2131296531;
      TextView websiteView = ViewBindings.findChildViewById(rootView, 2131296531);
      if (websiteView == null) {
        break missingId;
      }

      id = 2131296532;
      TextView notesView = ViewBindings.findChildViewById(rootView, 2131296532);
      if (notesView == null) {
        break missingId;
      }

      // The avatar must be an ImageView; a view of another type under this ID would fail at this
      // assignment with ClassCastException.
      id = 2131296601;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, 2131296601);
      if (avatarView == null) {
        break missingId;
      }

      // The four section layouts are checked in a row, so a missing section stops the lookup
      // before any label is searched for.
      id = 2131296640;
      LinearLayout sectionOneLayout = ViewBindings.findChildViewById(rootView, 2131296640);
      if (sectionOneLayout == null) {
        break missingId;
      }

      id = 2131296641;
      LinearLayout sectionTwoLayout = ViewBindings.findChildViewById(rootView, 2131296641);
      if (sectionTwoLayout == null) {
        break missingId;
      }

      id = 2131296654;
      LinearLayout sectionThreeLayout = ViewBindings.findChildViewById(rootView, 2131296654);
      if (sectionThreeLayout == null) {
        break missingId;
      }

      id = 2131296663;
      LinearLayout sectionFourLayout = ViewBindings.findChildViewById(rootView, 2131296663);
      if (sectionFourLayout == null) {
        break missingId;
      }

      // The four labels come last, so they are reported only when every earlier child was found.
      id = 2131296861;
      TextView labelOneView = ViewBindings.findChildViewById(rootView, 2131296861);
      if (labelOneView == null) {
        break missingId;
      }

      id = 2131296862;
      TextView labelTwoView = ViewBindings.findChildViewById(rootView, 2131296862);
      if (labelTwoView == null) {
        break missingId;
      }

      id = 2131297103;
      TextView labelThreeView = ViewBindings.findChildViewById(rootView, 2131297103);
      if (labelThreeView == null) {
        break missingId;
      }

      id = 2131297104;
      TextView labelFourView = ViewBindings.findChildViewById(rootView, 2131297104);
      if (labelFourView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other type throws ClassCastException.
      return new ProfileDetailBinding((LinearLayout) rootView, nameView, emailView, phoneView,
          addressView, websiteView, notesView, avatarView, sectionOneLayout, sectionTwoLayout,
          sectionThreeLayout, sectionFourLayout, labelOneView, labelTwoView, labelThreeView,
          labelFourView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
