package com.syrelio.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The progress overlay of a screen: a dimmed background with a spinning wheel over the content,
 * shown while a request is under way.
 */
public class ProgressLayout extends RelativeLayout {
    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swallows the touches meant for the content below while it is shown.
        setClickable(true);
    }
}
