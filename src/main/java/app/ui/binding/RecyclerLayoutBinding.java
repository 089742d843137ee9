/*
 * Binds a RelativeLayout root holding three TextViews, a RecyclerView and an included sub-layout,
 * the last wrapped in a ProgressIncludeBinding. inflate expands the resource and passes its root
 * to bind. bind finds each child by id in order, builds the nested binding once the included view
 * is found, and throws on the first id that is missing. All fields are fixed after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class RecyclerLayoutBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to RelativeLayout, so any other root type
   * fails with ClassCastException.
   */
  private final RelativeLayout rootView;

  public final TextView textOne;

  public final TextView textTwo;

  public final RecyclerView recyclerView;

  /**
   * A binding object for the included layout, not a View; its children are reached through its own
   * fields.
   */
  public final ProgressIncludeBinding contentBinding;

  public final TextView textThree;

  private RecyclerLayoutBinding(RelativeLayout rootView, TextView textOne, TextView textTwo,
      RecyclerView recyclerView, ProgressIncludeBinding contentBinding, TextView textThree) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.recyclerView = recyclerView;
    this.contentBinding = contentBinding;
    this.textThree = textThree;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the new root, which gets layout params from
    // parent; it is added to parent by hand only when attachToParent is true.
    View root = inflater.inflate(2131492916, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerLayoutBinding bind(View rootView) {
    // id holds the view id of the current lookup so a missing view can be reported by name
    int id;
    // A null result breaks out with id still set to the view that was not found. For example, if
    // the RecyclerView lookup returns null, textThree is never searched for and the message names
    // the RecyclerView's id.
    missingId: {
      id = 2131296500;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131296589;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131296693;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131296887;
      // Looked up as a plain View because it is only passed on to the nested binding's bind.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // Any exception raised while building the nested binding propagates out of this method, and
      // the textThree lookup after it does not run.
      ProgressIncludeBinding binding_contentBinding = ProgressIncludeBinding.bind(contentBinding);

      id = 2131297029;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      return new RecyclerLayoutBinding((RelativeLayout) rootView, textOne, textTwo,
          recyclerView, binding_contentBinding, textThree);
    }
    // Maps the id from the failed step to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
