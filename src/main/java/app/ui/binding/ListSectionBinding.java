package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a layout with a list, the progress overlay and three text views. bind guarantees all fields are
 * non-null.
 */
public final class ListSectionBinding {
    private final RelativeLayout root;
    public final TextView titleText;
    public final TextView closeButton;
    public final RecyclerView recyclerView;
    public final ProgressIncludeBinding contentBinding;
    public final TextView footerText;

    private ListSectionBinding(RelativeLayout root, TextView titleText, TextView closeButton, RecyclerView recyclerView, ProgressIncludeBinding contentBinding, TextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
        this.contentBinding = contentBinding;
        this.footerText = footerText;
    }

    /**
     * Checks five children in order. id keeps the one being searched, so the exception names the
     * first absent view. The closeButton id is also looked up as closeButton in CardRowBinding and
     * ReviewItemBinding.
     */
    public static ListSectionBinding bind(View rootView) {
        int id;
        TextView titleText = ViewBindings.findChildViewById(rootView, id = 2131296500);
        if (titleText != null) {
            TextView closeButton = ViewBindings.findChildViewById(rootView, id = 2131296589);
            if (closeButton != null) {
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id = 2131296693);
                if (recyclerView != null) {
                    View contentRoot = ViewBindings.findChildViewById(rootView, id = 2131296887);
                    if (contentRoot != null) {
                        // ProgressIncludeBinding decides what it requires inside this subtree. Only the
                        // subtree's root is checked here.
                        ProgressIncludeBinding contentBinding = ProgressIncludeBinding.bind(contentRoot);
                        TextView footerText = ViewBindings.findChildViewById(rootView, id = 2131297029);
                        if (footerText != null) {
                            // The cast fails with ClassCastException if the layout's top-level
                            // view is not a RelativeLayout.
                            return new ListSectionBinding((RelativeLayout) rootView, titleText, closeButton, recyclerView, contentBinding, footerText);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ListSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds the view afterwards, so bind always receives the
     * layout's own root. Passing attachToParent true with a null parent throws at addView.
     */
    public static ListSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492912, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
