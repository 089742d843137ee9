/*
 * Holds typed references to a RelativeLayout root and the eleven views inside it (ten TextViews
 * and one LinearLayout), so callers reach them as fields instead of looking each one up. Either
 * inflate overload expands a layout resource and hands the new root to bind. bind resolves every
 * child by id in a fixed order and builds the object only when all of them are found; otherwise it
 * throws, naming the first missing id. Every field is set once in the private constructor and
 * never changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class DetailLayoutBinding {
  /**
   * Exposed only through getRoot. bind casts the supplied view to RelativeLayout, so a root of any
   * other type fails with ClassCastException, but only after all the lookups have succeeded.
   */
  private final RelativeLayout rootView;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final TextView textFive;

  public final TextView textSix;

  public final LinearLayout rowLayout;

  public final TextView textSeven;

  public final TextView textEight;

  public final TextView textNine;

  public final TextView textTen;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each public field is
   * non-null for the life of the object.
   */
  private DetailLayoutBinding(RelativeLayout rootView, TextView textOne, TextView textTwo,
      TextView textThree, TextView textFour, TextView textFive, TextView textSix,
      LinearLayout rowLayout, TextView textSeven, TextView textEight, TextView textNine,
      TextView textTen) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.rowLayout = rowLayout;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DetailLayoutBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with attach set to false, so the new root comes back detached from any
    // container.
    return inflate(inflater, null, false);
  }

  public static DetailLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the inflater use parent to build the root's layout
    // params. The root is then added by hand only when asked, so bind always receives the inflated
    // root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(2131492918, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailLayoutBinding bind(View rootView) {
    // id holds the view id of the current lookup so a missing view can be reported by name
    int id;
    // Each step assigns id before searching and breaks out on null, so the code after this block
    // sees the id of the first view not found. For example, if textOne is found but textTwo is
    // not, the break happens while id holds textTwo's value, and the message names that resource.
    missingId: {
      id = 2131296417;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131296418;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131296438;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131296446;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131296454;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131296589;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = 2131296648;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = 2131296825;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = 2131297050;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = 2131297051;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = 2131297052;
      TextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new DetailLayoutBinding((RelativeLayout) rootView, textOne, textTwo, textThree,
          textFour, textFive, textSix, rowLayout, textSeven, textEight, textNine, textTen);
    }
    // Turns the numeric id into its resource name for the message. The exception is a
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
