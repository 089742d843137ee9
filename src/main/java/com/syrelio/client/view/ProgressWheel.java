package com.syrelio.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wheel of the progress overlay and of the address fields.
 */
public class ProgressWheel extends ProgressBar {
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
