/*
 * Holds the views of R.layout.activity_qr_code as typed fields, including a nested binding for the
 * included progress layout. inflate builds the tree and passes its root to bind. bind looks up
 * each required id in order, wraps the include's root with ProgressIncludeBinding.bind, and only
 * then builds the object. An id with no view stops bind with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Views of R.layout.activity_qr_code: the invalid-code and success texts, the payment form
 * (paymentLayout), the close button and the progress include.
 */
public final class QrCodeBinding {
  /**
   * Private and typed as RelativeLayout, handed out by getRoot; bind's cast ensures that type.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView invalidCodeView;

  @NonNull
  public final TextView successView;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final EditText valueInput;

  @NonNull
  public final Spinner orderSpinner;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView closeButton;

  /**
   * A binding for the included layout rather than a View; its root is the view under
   * R.id.progress.
   */
  @NonNull
  public final ProgressIncludeBinding progress;

  /**
   * Private, so only bind builds one, and bind passes no null view.
   */
  private QrCodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView invalidCodeView,
      @NonNull TextView successView, @NonNull LinearLayout paymentLayout,
      @NonNull TextView categoryText, @NonNull TextView nameText, @NonNull EditText valueInput,
      @NonNull Spinner orderSpinner, @NonNull TextView confirmButton,
      @NonNull TextView closeButton, @NonNull ProgressIncludeBinding progress) {
    this.root = rootView;
    this.invalidCodeView = invalidCodeView;
    this.successView = successView;
    this.paymentLayout = paymentLayout;
    this.categoryText = categoryText;
    this.nameText = nameText;
    this.valueInput = valueInput;
    this.orderSpinner = orderSpinner;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
    this.progress = progress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attaching; the caller adds getRoot() to a hierarchy itself.
   */
  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's root, which bind casts to
    // RelativeLayout. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it names the view not found.
    int id;
    // The first absent view breaks to the throw below; success returns from inside the block.
    missingId: {
      id = R.id.invalid_code_view;
      TextView invalidCodeView = ViewBindings.findChildViewById(rootView, id);
      if (invalidCodeView == null) {
        break missingId;
      }

      id = R.id.success_view;
      TextView successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.category_text;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.value_input;
      EditText valueInput = ViewBindings.findChildViewById(rootView, id);
      if (valueInput == null) {
        break missingId;
      }

      id = R.id.order_spinner;
      Spinner orderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (orderSpinner == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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
      // Runs only after the progress root is found. Anything this call throws is not caught here
      // and passes to the caller as is, outside this method's missing-view message.
      ProgressIncludeBinding bindingProgress = ProgressIncludeBinding.bind(progress);

      return new QrCodeBinding((RelativeLayout) rootView, invalidCodeView, successView,
          paymentLayout, categoryText, nameText, valueInput, orderSpinner, confirmButton,
          closeButton, bindingProgress);
    }
    // Resolves the numeric id to its package:type/entry name for the message, for example one
    // ending in id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
