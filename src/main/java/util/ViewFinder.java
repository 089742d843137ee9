package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The typed child lookup of the view bindings.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T find(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
