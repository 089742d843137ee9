package com.syrelio.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dim layer of the progress overlay.
 */
public class ProgressBackground extends View {
    public ProgressBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
    }
}
