/*
 * Holds typed references to the contact screen's close button and six contact buttons, all
 * required. inflate creates the layout and passes its root to bind. bind looks up each button in a
 * fixed order and builds the instance only when all seven are present. Otherwise it throws an
 * exception naming the first missing one. Unlike the other screen bindings here, it has no
 * progress include.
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

import com.syrelio.client.R;

/**
 * Views of R.layout.activity_rent: the close button and one button for each contact.
 */
public final class RentBinding {
  /**
   * Root of the inflated layout, exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView viberButton;

  @NonNull
  public final TextView telegramButton;

  @NonNull
  public final TextView whatsappButton;

  @NonNull
  public final TextView instagramButton;

  @NonNull
  public final TextView officePhoneButton;

  @NonNull
  public final TextView mobilePhoneButton;

  private RentBinding(@NonNull RelativeLayout rootView, @NonNull TextView closeButton,
      @NonNull TextView viberButton, @NonNull TextView telegramButton,
      @NonNull TextView whatsappButton, @NonNull TextView instagramButton,
      @NonNull TextView officePhoneButton, @NonNull TextView mobilePhoneButton) {
    this.root = rootView;
    this.closeButton = closeButton;
    this.viberButton = viberButton;
    this.telegramButton = telegramButton;
    this.whatsappButton = whatsappButton;
    this.instagramButton = instagramButton;
    this.officePhoneButton = officePhoneButton;
    this.mobilePhoneButton = mobilePhoneButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; when attachToParent is
    // true, the view is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_rent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and goes to the throw, with id
    // holding the id just tried.
    missingId: {
      id = R.id.close_button;
      // findChildViewById searches the children of rootView, not rootView itself.
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.viber_button;
      TextView viberButton = ViewBindings.findChildViewById(rootView, id);
      if (viberButton == null) {
        break missingId;
      }

      id = R.id.telegram_button;
      TextView telegramButton = ViewBindings.findChildViewById(rootView, id);
      if (telegramButton == null) {
        break missingId;
      }

      id = R.id.whatsapp_button;
      TextView whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      id = R.id.instagram_button;
      TextView instagramButton = ViewBindings.findChildViewById(rootView, id);
      if (instagramButton == null) {
        break missingId;
      }

      id = R.id.office_phone_button;
      TextView officePhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (officePhoneButton == null) {
        break missingId;
      }

      id = R.id.mobile_phone_button;
      TextView mobilePhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new RentBinding((RelativeLayout) rootView, closeButton, viberButton, telegramButton,
          whatsappButton, instagramButton, officePhoneButton, mobilePhoneButton);
    }
    // Converts the failing id into its resource name, of the form package:id/viber_button, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
