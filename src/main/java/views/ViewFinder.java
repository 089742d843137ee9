package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The child lookup of the view bindings.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
