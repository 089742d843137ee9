package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Binding for a layout whose root is a single TextView; rootView and textView always hold the same
 * object.
 */
public final class SimpleTextBinding {
    private final TextView rootView;
    public final TextView textView;

    private SimpleTextBinding(TextView rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * A null view throws NullPointerException with the message "rootView". A view that is not a
     * TextView throws ClassCastException.
     */
    public static SimpleTextBinding bind(View rootView) {
        if (rootView != null) {
            TextView textView = (TextView) rootView;
            return new SimpleTextBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * Inflates with attach false, so parent only supplies layout parameters. The flag then adds
     * the view by hand, and parent must be non-null when the flag is true.
     */
    public static SimpleTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492962, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
