package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Binding for a layout whose root is one TextView. Both fields always refer to that same view.
 */
public final class SimpleTextInflatedBinding {
    private final TextView rootView;
    public final TextView textView;

    private SimpleTextInflatedBinding(TextView rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * Rejects null with a NullPointerException naming "rootView". A root of any other view type
     * fails the cast with ClassCastException.
     */
    public static SimpleTextInflatedBinding bind(View rootView) {
        if (rootView != null) {
            TextView textView = (TextView) rootView;
            return new SimpleTextInflatedBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * parent is passed to inflate only for layout parameters, since attach is false there. When the
     * flag is true the view is added here, and parent must not be null.
     */
    public static SimpleTextInflatedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492963, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
