/*
 * Reopens the suggestion drop-down when the field is double-tapped, alongside its usual touch
 * behavior. Every touch is passed to a gesture detector before the normal handling.
 */
package com.syrelio.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An address field whose suggestions open again on a double tap.
 */
public class DoubleClickAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private final GestureDetector detector;

    public DoubleClickAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Shows the list only when there are suggestions, so an empty adapter opens
                // nothing.
                if (getAdapter() != null && getAdapter().getCount() > 0) {
                    showDropDown();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored and super still runs, so typing, cursor placement and
        // focus work unchanged.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
