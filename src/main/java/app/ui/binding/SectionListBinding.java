/*
 * Binds a RelativeLayout root holding five TextViews, a LinearLayout, a RecyclerView and an
 * included sub-layout wrapped in a ProgressIncludeBinding. inflate expands the layout resource and
 * passes its root to bind. bind resolves each child by id in a fixed order, builds the nested
 * binding when it reaches the included view, and throws with the name of the first id it cannot
 * find. Once constructed, the object holds the same references for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class SectionListBinding {
  /**
   * Exposed through getRoot. The cast to RelativeLayout in bind happens only after every lookup
   * has passed, so a wrong root type fails late with ClassCastException.
   */
  private final RelativeLayout rootView;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final LinearLayout labelLayout;

  public final RecyclerView recyclerView;

  /**
   * Holds the included layout's own binding rather than a View, so its children are reached
   * through that object.
   */
  public final ProgressIncludeBinding contentBinding;

  public final TextView textFour;

  public final TextView textFive;

  /**
   * Only bind calls this, after all eight lookups and the nested bind succeeded, so every field is
   * non-null.
   */
  private SectionListBinding(RelativeLayout rootView, TextView textOne, TextView textTwo,
      TextView textThree, LinearLayout labelLayout, RecyclerView recyclerView,
      ProgressIncludeBinding contentBinding, TextView textFour, TextView textFive) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.labelLayout = labelLayout;
    this.recyclerView = recyclerView;
    this.contentBinding = contentBinding;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SectionListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SectionListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attach stays false so bind receives the
    // inflated root, and the root is added to parent afterwards only when attachToParent is true.
    View root = inflater.inflate(2131492917, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SectionListBinding bind(View rootView) {
    // id holds the view id of the current lookup so a missing view can be reported by name
    int id;
    // Lookups stop at the first null, and id then still holds that view's value. For example, if
    // labelLayout is missing, the RecyclerView, included view and last two TextViews are never
    // searched for, and the message names the labelLayout id.
    missingId: {
      id = 2131296415;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131296589;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131296590;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131296643;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = 2131296693;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131296887;
      // Taken as a plain View because it is only handed to the nested binding's bind.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // If building the nested binding throws, the exception leaves this method directly and the
      // two TextView lookups below are skipped.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      id = 2131297029;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131297046;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new SectionListBinding((RelativeLayout) rootView, textOne, textTwo, textThree,
          labelLayout, recyclerView, binding_contentBinding, textFour, textFive);
    }
    // Turns the remembered id into a resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
