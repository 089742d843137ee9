/*
 * Gives typed access to a RelativeLayout root that holds an EditText, an IconicsImageView, nine
 * TextViews, three LinearLayouts and an included sub-layout wrapped in its own
 * ProgressIncludeBinding. inflate expands the layout resource and passes the root to bind. bind
 * looks up each child by id in a fixed sequence; when it meets the included view, it builds the
 * nested binding at that point and then continues with the remaining lookups. A missing view stops
 * the sequence and raises an exception naming that view's id; otherwise the private constructor
 * stores all the references once and they never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

public final class EditorLayoutBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to RelativeLayout only at the very end, so a
   * wrong root type surfaces as ClassCastException after every lookup has passed.
   */
  private final RelativeLayout rootView;

  public final EditText editText;

  public final IconicsImageView iconImage;

  public final TextView textOne;

  public final TextView textTwo;

  public final LinearLayout layoutOne;

  public final LinearLayout layoutTwo;

  public final LinearLayout layoutThree;

  public final TextView textThree;

  public final TextView textFour;

  /**
   * Holds a binding object rather than a View, so the included layout's children are reached
   * through this object's own fields.
   */
  public final ProgressIncludeBinding contentBinding;

  public final TextView textFive;

  public final TextView textSix;

  public final TextView textSeven;

  public final TextView textEight;

  public final TextView textNine;

  /**
   * Called only from bind, once every lookup and the nested bind have returned, so no field here
   * is null.
   */
  private EditorLayoutBinding(RelativeLayout rootView, EditText editText,
      IconicsImageView iconImage, TextView textOne, TextView textTwo, LinearLayout layoutOne,
      LinearLayout layoutTwo, LinearLayout layoutThree, TextView textThree, TextView textFour,
      ProgressIncludeBinding contentBinding, TextView textFive, TextView textSix, TextView textSeven,
      TextView textEight, TextView textNine) {
    this.rootView = rootView;
    this.editText = editText;
    this.iconImage = iconImage;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.textThree = textThree;
    this.textFour = textFour;
    this.contentBinding = contentBinding;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static EditorLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditorLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attach stays false so that bind
    // gets the inflated root itself. The root is added to parent afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(2131492915, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditorLayoutBinding bind(View rootView) {
    // id holds the view id of the current lookup so a missing view can be reported by name
    int id;
    // Each lookup sets id first, so a break leaves id naming the failed view. For example, if the
    // view searched for iconImage is absent, the break happens with id still holding that view's
    // value, the lookups after it never run, and the message names that resource.
    missingId: {
      id = 2131296494;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131296560;
      IconicsImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296587;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131296595;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131296642;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = 2131296650;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = 2131296666;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = 2131296885;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131296886;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131296887;
      // Found as a plain View because it is only handed to ProgressIncludeBinding.bind, which
      // produces the typed binding stored in contentBinding.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // ProgressIncludeBinding.bind resolves the children of the included layout before the remaining
      // lookups run.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      // The lookups from here on run only if the nested bind returned normally; any exception it
      // throws leaves this method without reaching the missing-id message below.
      id = 2131297014;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131297029;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = 2131297053;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = 2131297054;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = 2131297065;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded and the nested binding was built.
      return new EditorLayoutBinding((RelativeLayout) rootView, editText, iconImage, textOne,
          textTwo, layoutOne, layoutTwo, layoutThree, textThree, textFour,
          binding_contentBinding, textFive, textSix, textSeven, textEight, textNine);
    }
    // Converts the id kept from the failed step into its resource name, which is added to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
