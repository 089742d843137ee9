/*
 * Inflates or wraps R.layout.fragment_code_options and holds its views as typed fields, so callers
 * reach each view without their own lookups. inflate creates the view tree and hands its root to
 * bind. bind looks up every required id in a fixed order and builds the object through the private
 * constructor only once all of them are found. If any id has no view under the root, bind throws a
 * NullPointerException naming that resource instead of returning a partly filled binding. The
 * object keeps no other state and changes nothing after it is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.syrelio.client.R;

/**
 * Views of R.layout.fragment_code_options (one page of CodeActivity), all required and found once
 * at bind time.
 */
public final class BookingBinding {
  /**
   * Kept private and typed as ScrollView; getRoot hands it out, and bind's cast is what guarantees
   * the type.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final Spinner typeSpinner;

  @NonNull
  public final LinearLayout countLayout;

  /**
   * Bound to R.id.capacity_layout. This field and the next three keep their own names while their
   * ids are capacity_layout, capacity_text, seats_layout and seats_text, so search by id when
   * tracing them in the layout.
   */
  @NonNull
  public final LinearLayout cashLayout;

  @NonNull
  public final TextView cashText;

  @NonNull
  public final LinearLayout cashAdvLayout;

  @NonNull
  public final TextView cashAdvText;

  @NonNull
  public final EditText countInput;

  @NonNull
  public final TextView submitCountButton;

  @NonNull
  public final LinearLayout optionLayout;

  /**
   * Bound to R.id.age_text, not an id matching its field name.
   */
  @NonNull
  public final TextView ordersText;

  @NonNull
  public final Spinner optionSpinner;

  @NonNull
  public final TextView submitOptionButton;

  @NonNull
  public final LinearLayout skipLayout;

  /**
   * Bound to R.id.doors_text.
   */
  @NonNull
  public final TextView freeRidesText;

  @NonNull
  public final TextView submitSkipButton;

  @NonNull
  public final View messageDivider;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageButton;

  /**
   * Private, so bind is the only caller, and bind passes a view it has checked for null in every
   * argument.
   */
  private BookingBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout typeLayout,
      @NonNull Spinner typeSpinner,
      @NonNull LinearLayout countLayout,
      @NonNull LinearLayout cashLayout,
      @NonNull TextView cashText,
      @NonNull LinearLayout cashAdvLayout,
      @NonNull TextView cashAdvText,
      @NonNull EditText countInput,
      @NonNull TextView submitCountButton,
      @NonNull LinearLayout optionLayout,
      @NonNull TextView ordersText,
      @NonNull Spinner optionSpinner,
      @NonNull TextView submitOptionButton,
      @NonNull LinearLayout skipLayout,
      @NonNull TextView freeRidesText,
      @NonNull TextView submitSkipButton,
      @NonNull View messageDivider,
      @NonNull TextView messageTitle,
      @NonNull TextView messageText,
      @NonNull TextView messageButton) {
    this.root = rootView;
    this.typeLayout = typeLayout;
    this.typeSpinner = typeSpinner;
    this.countLayout = countLayout;
    this.cashLayout = cashLayout;
    this.cashText = cashText;
    this.cashAdvLayout = cashAdvLayout;
    this.cashAdvText = cashAdvText;
    this.countInput = countInput;
    this.submitCountButton = submitCountButton;
    this.optionLayout = optionLayout;
    this.ordersText = ordersText;
    this.optionSpinner = optionSpinner;
    this.submitOptionButton = submitOptionButton;
    this.skipLayout = skipLayout;
    this.freeRidesText = freeRidesText;
    this.submitSkipButton = submitSkipButton;
    this.messageDivider = messageDivider;
    this.messageTitle = messageTitle;
    this.messageText = messageText;
    this.messageButton = messageButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static BookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than parent, which bind needs for its ScrollView cast. Parent still supplies layout params
    // for that root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_code_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way; each step sets it before searching, so after a break
    // it names the view that was not found.
    int id;
    // A labeled block: any missing view breaks out of it to the throw below, while full success
    // returns from inside it, so the code after the block runs only on failure. Lookups go in a
    // fixed order and stop at the first miss, so only that one is reported even when several views
    // are absent.
    missingId: {
      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_spinner;
      Spinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.capacity_layout;
      LinearLayout cashLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashLayout == null) {
        break missingId;
      }

      id = R.id.capacity_text;
      TextView cashText = ViewBindings.findChildViewById(rootView, id);
      if (cashText == null) {
        break missingId;
      }

      id = R.id.seats_layout;
      LinearLayout cashAdvLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashAdvLayout == null) {
        break missingId;
      }

      id = R.id.seats_text;
      TextView cashAdvText = ViewBindings.findChildViewById(rootView, id);
      if (cashAdvText == null) {
        break missingId;
      }

      id = R.id.count_input;
      EditText countInput = ViewBindings.findChildViewById(rootView, id);
      if (countInput == null) {
        break missingId;
      }

      id = R.id.submit_count_button;
      TextView submitCountButton = ViewBindings.findChildViewById(rootView, id);
      if (submitCountButton == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.age_text;
      TextView ordersText = ViewBindings.findChildViewById(rootView, id);
      if (ordersText == null) {
        break missingId;
      }

      id = R.id.option_spinner;
      Spinner optionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (optionSpinner == null) {
        break missingId;
      }

      id = R.id.submit_option_button;
      TextView submitOptionButton = ViewBindings.findChildViewById(rootView, id);
      if (submitOptionButton == null) {
        break missingId;
      }

      id = R.id.skip_layout;
      LinearLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLayout == null) {
        break missingId;
      }

      id = R.id.doors_text;
      TextView freeRidesText = ViewBindings.findChildViewById(rootView, id);
      if (freeRidesText == null) {
        break missingId;
      }

      id = R.id.submit_skip_button;
      TextView submitSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (submitSkipButton == null) {
        break missingId;
      }

      id = R.id.message_divider;
      View messageDivider = ViewBindings.findChildViewById(rootView, id);
      if (messageDivider == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_button;
      TextView messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException if the given root is another kind of view.
      return new BookingBinding((ScrollView) rootView, typeLayout, typeSpinner, countLayout,
          cashLayout, cashText, cashAdvLayout, cashAdvText, countInput, submitCountButton,
          optionLayout, ordersText, optionSpinner, submitOptionButton, skipLayout, freeRidesText,
          submitSkipButton, messageDivider, messageTitle, messageText, messageButton);
    }
    // getResourceName gives the full name of the form package:id/entry, where entry is the id's
    // name, such as submit_skip_button when that view is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown here rather than returning null, so callers never receive a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
