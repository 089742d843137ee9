/*
 * Wraps a layout whose root is itself a TextView, so bind does no child lookup and stores that one
 * view as both the root and the text view. inflate always passes its result through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SimpleTextBinding2 {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private SimpleTextBinding2(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static SimpleTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492972, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTextBinding2 bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would end up stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView; any other view throws ClassCastException here.
    TextView textView = (TextView) rootView;

    return new SimpleTextBinding2(textView, textView);
  }
}
