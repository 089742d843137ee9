/*
 * Holds the views of R.layout.fragment_order as typed fields, found once so code driving an order
 * tab works with them directly. The two inflate methods build the view tree and pass its root to
 * bind. bind looks up each required id in turn and builds the binding through the private
 * constructor only after all of them were found. A lookup that finds nothing stops bind with a
 * NullPointerException naming that id. Many fields are declared as plain View, so only View
 * members are reachable on them without a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.syrelio.client.R;

/**
 * Views of R.layout.fragment_order, one order tab of CurrentActivity: status, driver and car,
 * pickup and route rows, fare row, payment switch and card, cancel button.
 */
public final class FragmentOrderBinding {
  /**
   * Private and typed as ScrollView; getRoot is the way out, and bind's cast ensures the type.
   */
  @NonNull
  private final ScrollView root;

  /**
   * This field and the next four are typed as View, though their names end in Layout. Callers can
   * change their visibility or set listeners on them, but need a cast for anything specific to a
   * ViewGroup.
   */
  @NonNull
  public final View driverLayout;

  @NonNull
  public final View addressLayout;

  @NonNull
  public final View carLayout;

  @NonNull
  public final View paymentLayout;

  @NonNull
  public final View searchingLayout;

  @NonNull
  public final View driverDivider;

  @NonNull
  public final View cardLayout;

  @NonNull
  public final View cardIcon;

  @NonNull
  public final View costHint;

  /**
   * The rows routeRow through codeRow are held as View separately from the TextViews further down
   * with matching names, so a whole row and the text inside it are two different references.
   */
  @NonNull
  public final View routeRow;

  @NonNull
  public final View commentRow;

  @NonNull
  public final View tariffRow;

  @NonNull
  public final View optionsRow;

  @NonNull
  public final View extrasRow;

  @NonNull
  public final View codeRow;

  /**
   * cancelButton is the only button typed as TextView, so setText is reachable on it; priceButton,
   * callButton and carStateButton are plain View.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final View priceButton;

  @NonNull
  public final View callButton;

  @NonNull
  public final View carStateButton;

  @NonNull
  public final View paymentRow;

  @NonNull
  public final TextView codeText;

  /**
   * A CompoundButton, so its checked state can be read and changed and a checked-change listener
   * set on it.
   */
  @NonNull
  public final CompoundButton paymentSwitch;

  @NonNull
  public final TextView cardNameText;

  @NonNull
  public final TextView cardSumText;

  /**
   * In this binding every field's id is its name in snake case, for example carStateButton is
   * R.id.car_state_button and statusText is R.id.status_text.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView driverNameText;

  @NonNull
  public final TextView carModelText;

  @NonNull
  public final TextView carColorText;

  @NonNull
  public final TextView costText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView routeText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView tariffText;

  @NonNull
  public final TextView optionsText;

  @NonNull
  public final TextView extrasText;

  @NonNull
  public final TextView carText;

  private FragmentOrderBinding(@NonNull ScrollView rootView, View driverLayout, View addressLayout,
      View carLayout, View paymentLayout, View searchingLayout, View driverDivider, View cardLayout,
      View cardIcon, View costHint, View routeRow, View commentRow, View tariffRow, View optionsRow,
      View extrasRow, View codeRow, TextView cancelButton, View priceButton, View callButton,
      View carStateButton, View paymentRow, TextView codeText, CompoundButton paymentSwitch,
      TextView cardNameText, TextView cardSumText, TextView statusText, TextView driverNameText,
      TextView carModelText, TextView carColorText, TextView costText, TextView addressText,
      TextView routeText, TextView commentText, TextView tariffText, TextView optionsText,
      TextView extrasText, TextView carText) {
    this.root = rootView;
    this.driverLayout = driverLayout;
    this.addressLayout = addressLayout;
    this.carLayout = carLayout;
    this.paymentLayout = paymentLayout;
    this.searchingLayout = searchingLayout;
    this.driverDivider = driverDivider;
    this.cardLayout = cardLayout;
    this.cardIcon = cardIcon;
    this.costHint = costHint;
    this.routeRow = routeRow;
    this.commentRow = commentRow;
    this.tariffRow = tariffRow;
    this.optionsRow = optionsRow;
    this.extrasRow = extrasRow;
    this.codeRow = codeRow;
    this.cancelButton = cancelButton;
    this.priceButton = priceButton;
    this.callButton = callButton;
    this.carStateButton = carStateButton;
    this.paymentRow = paymentRow;
    this.codeText = codeText;
    this.paymentSwitch = paymentSwitch;
    this.cardNameText = cardNameText;
    this.cardSumText = cardSumText;
    this.statusText = statusText;
    this.driverNameText = driverNameText;
    this.carModelText = carModelText;
    this.carColorText = carColorText;
    this.costText = costText;
    this.addressText = addressText;
    this.routeText = routeText;
    this.commentText = commentText;
    this.tariffText = tariffText;
    this.optionsText = optionsText;
    this.extrasText = extrasText;
    this.carText = carText;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds getRoot() to a hierarchy
   * itself. With no parent, the root's own layout_ attributes have no parent to build layout
   * params from.
   */
  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the layout's root view and not parent;
    // bind casts that root to ScrollView, which returning parent would break. Attaching follows by
    // hand.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left by break it still holds the id that was
    // not found.
    int id;
    // Success returns from inside the labeled block and every failure breaks out of it, so the
    // lines after the block run only when a view is absent. Lookups run in the order written and
    // stop at the first miss: with both card_icon and car_text absent, only card_icon is named.
    missingId: {
      id = R.id.driver_layout;
      View driverLayout = ViewBindings.findChildViewById(rootView, id);
      if (driverLayout == null) {
        break missingId;
      }

      id = R.id.address_layout;
      View addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.car_layout;
      View carLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLayout == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      View paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.searching_layout;
      View searchingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchingLayout == null) {
        break missingId;
      }

      id = R.id.driver_divider;
      View driverDivider = ViewBindings.findChildViewById(rootView, id);
      if (driverDivider == null) {
        break missingId;
      }

      id = R.id.card_layout;
      View cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.card_icon;
      View cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cost_hint;
      View costHint = ViewBindings.findChildViewById(rootView, id);
      if (costHint == null) {
        break missingId;
      }

      id = R.id.route_row;
      View routeRow = ViewBindings.findChildViewById(rootView, id);
      if (routeRow == null) {
        break missingId;
      }

      id = R.id.comment_row;
      View commentRow = ViewBindings.findChildViewById(rootView, id);
      if (commentRow == null) {
        break missingId;
      }

      id = R.id.tariff_row;
      View tariffRow = ViewBindings.findChildViewById(rootView, id);
      if (tariffRow == null) {
        break missingId;
      }

      id = R.id.options_row;
      View optionsRow = ViewBindings.findChildViewById(rootView, id);
      if (optionsRow == null) {
        break missingId;
      }

      id = R.id.extras_row;
      View extrasRow = ViewBindings.findChildViewById(rootView, id);
      if (extrasRow == null) {
        break missingId;
      }

      id = R.id.code_row;
      View codeRow = ViewBindings.findChildViewById(rootView, id);
      if (codeRow == null) {
        break missingId;
      }

      // The found view must be a TextView for this assignment. The lookup's generic return type is
      // inferred from the variable, so a view of another class here fails with ClassCastException
      // rather than breaking to the missing-view message.
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.price_button;
      View priceButton = ViewBindings.findChildViewById(rootView, id);
      if (priceButton == null) {
        break missingId;
      }

      id = R.id.call_button;
      View callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.car_state_button;
      View carStateButton = ViewBindings.findChildViewById(rootView, id);
      if (carStateButton == null) {
        break missingId;
      }

      id = R.id.payment_row;
      View paymentRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentRow == null) {
        break missingId;
      }

      id = R.id.code_text;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      // Likewise for CompoundButton: a view of an unrelated class under payment_switch throws a
      // ClassCastException on this assignment instead of reaching the throw below.
      id = R.id.payment_switch;
      CompoundButton paymentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paymentSwitch == null) {
        break missingId;
      }

      id = R.id.card_name_text;
      TextView cardNameText = ViewBindings.findChildViewById(rootView, id);
      if (cardNameText == null) {
        break missingId;
      }

      id = R.id.card_sum_text;
      TextView cardSumText = ViewBindings.findChildViewById(rootView, id);
      if (cardSumText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.driver_name_text;
      TextView driverNameText = ViewBindings.findChildViewById(rootView, id);
      if (driverNameText == null) {
        break missingId;
      }

      id = R.id.car_model_text;
      TextView carModelText = ViewBindings.findChildViewById(rootView, id);
      if (carModelText == null) {
        break missingId;
      }

      id = R.id.car_color_text;
      TextView carColorText = ViewBindings.findChildViewById(rootView, id);
      if (carColorText == null) {
        break missingId;
      }

      id = R.id.cost_text;
      TextView costText = ViewBindings.findChildViewById(rootView, id);
      if (costText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.route_text;
      TextView routeText = ViewBindings.findChildViewById(rootView, id);
      if (routeText == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.tariff_text;
      TextView tariffText = ViewBindings.findChildViewById(rootView, id);
      if (tariffText == null) {
        break missingId;
      }

      id = R.id.options_text;
      TextView optionsText = ViewBindings.findChildViewById(rootView, id);
      if (optionsText == null) {
        break missingId;
      }

      id = R.id.extras_text;
      TextView extrasText = ViewBindings.findChildViewById(rootView, id);
      if (extrasText == null) {
        break missingId;
      }

      id = R.id.car_text;
      TextView carText = ViewBindings.findChildViewById(rootView, id);
      if (carText == null) {
        break missingId;
      }

      // The cast to ScrollView fails with ClassCastException when bind is handed some other root
      // view.
      return new FragmentOrderBinding((ScrollView) rootView, driverLayout, addressLayout,
          carLayout, paymentLayout, searchingLayout, driverDivider, cardLayout, cardIcon, costHint,
          routeRow, commentRow, tariffRow, optionsRow, extrasRow, codeRow, cancelButton,
          priceButton, callButton, carStateButton, paymentRow, codeText, paymentSwitch,
          cardNameText, cardSumText, statusText, driverNameText, carModelText, carColorText,
          costText, addressText, routeText, commentText, tariffText, optionsText, extrasText,
          carText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view, such as one ending in id/payment_switch.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller gets a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
