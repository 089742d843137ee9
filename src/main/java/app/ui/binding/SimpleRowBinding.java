/*
 * Wraps a layout whose root is a LinearLayout and exposes only that root, because bind looks up no
 * children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class SimpleRowBinding {
    private final LinearLayout root;

    private SimpleRowBinding(LinearLayout root) {
        this.root = root;
    }

    public static SimpleRowBinding bind(View rootView) {
        // A null view is the only case bind checks for. A non-null view that is not a LinearLayout
        // fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SimpleRowBinding((LinearLayout) rootView);
    }

    public static SimpleRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SimpleRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492911, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
