/*
 * Gives callers typed access to the children of one card layout, so they avoid repeated view
 * lookups. Either inflate overload builds the view tree and passes its root to bind, and bind can
 * also wrap a tree that was inflated elsewhere. bind resolves the children one by one and wraps
 * the overlay subtree in a ProgressIncludeBinding. It constructs an instance only when each
 * required lookup succeeded, and otherwise it throws an exception that names the first absent
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a card layout with two texts, five rows, the progress overlay and a footer. All fields are
 * non-null once bind returns.
 */
public final class CardRowBinding {
    /**
     * This is the layout's top view. bind casts the passed view to RelativeLayout only in its
     * return statement, so a root of another type throws ClassCastException only after all nine
     * children have been found.
     */
    private final RelativeLayout root;
    public final TextView closeButton;
    public final TextView scanButton;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    /**
     * This is a nested binding, not a view, so callers reach the overlay's own children through
     * it.
     */
    public final ProgressIncludeBinding contentBinding;
    public final TextView footerText;

    /**
     * The constructor is private, so instances come only from bind. bind null-checks each view
     * argument before calling it, and takes contentBinding as the nested bind returned it.
     */
    private CardRowBinding(RelativeLayout root, TextView closeButton, TextView scanButton, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive, ProgressIncludeBinding contentBinding, TextView footerText) {
        this.root = root;
        this.closeButton = closeButton;
        this.scanButton = scanButton;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.contentBinding = contentBinding;
        this.footerText = footerText;
    }

    /**
     * Checks nine children in order and stops at the first that is absent. id keeps the last id
     * tried, so the exception names that view. The closeButton id is also closeButton in
     * ListSectionBinding and ReviewItemBinding.
     */
    public static CardRowBinding bind(View rootView) {
        int id;
        TextView closeButton = ViewBindings.findChildViewById(rootView, id = 2131296589);
        if (closeButton != null) {
            TextView scanButton = ViewBindings.findChildViewById(rootView, id = 2131296590);
            if (scanButton != null) {
                LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id = 2131296652);
                if (rowOne != null) {
                    LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id = 2131296664);
                    if (rowTwo != null) {
                        LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id = 2131296670);
                        if (rowThree != null) {
                            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id = 2131296674);
                            if (rowFour != null) {
                                LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id = 2131296685);
                                if (rowFive != null) {
                                    View contentRoot = ViewBindings.findChildViewById(rootView, id = 2131296887);
                                    if (contentRoot != null) {
                                        // ProgressIncludeBinding decides what it requires of the overlay
                                        // subtree. Only the subtree's root is checked here.
                                        ProgressIncludeBinding contentBinding = ProgressIncludeBinding.bind(contentRoot);
                                        // This lookup runs after the nested bind. If that call
                                        // throws, this lookup never happens, and an absent
                                        // footerText goes unreported.
                                        TextView footerText = ViewBindings.findChildViewById(rootView, id = 2131297029);
                                        if (footerText != null) {
                                            return new CardRowBinding((RelativeLayout) rootView, closeButton, scanButton, rowOne, rowTwo, rowThree, rowFour, rowFive, contentBinding, footerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Control reaches here only when a lookup returned null, because the only success path
        // returns above. Example: if rowThree is absent, the four earlier lookups succeed and id
        // still holds rowThree's id. getResourceName then turns that id into the name used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With a null parent, the root's layout parameters are not resolved against any container, and
     * nothing is attached.
     */
    public static CardRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater create layout parameters for
        // parent without adding the view. Attaching is a separate step below.
        View root = inflater.inflate(2131492914, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true. The one-argument inflate never
            // takes this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same view that bind received, already cast to RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
