/*
 * View group laid over a camera preview that cuts a rectangular, fully transparent window out of
 * its own drawing. The frame size comes from XML attributes, with integer resources as the
 * defaults. onSizeChanged centres the window in the view, and onDraw clears that area with the
 * PorterDuff CLEAR mode, so the content underneath shows through.
 */
package com.syrelio.client.barcodereader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.syrelio.client.R;

public class ScannerOverlay extends ViewGroup {

    private int frameWidthDp;

    private int frameHeightDp;

    private int frameColor;

    private float frameLeft;

    private float frameTop;

    private float frameOffsetY;

    private int borderWidth;

    private int cornerRadius;

    public ScannerOverlay(Context context) {
        super(context);
    }


    public ScannerOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    @SuppressWarnings("ConstantConditions")
    public ScannerOverlay(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super( context, attrs, defStyleAttr );

        // Each attribute falls back to its resource default when it is not set. The TypedArray is
        // recycled once all the values have been read.
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScannerOverlay, 0, 0);
        frameWidthDp = a.getInteger( R.styleable.ScannerOverlay_frame_width_dp, getResources().getInteger( R.integer.frame_width_dp ) );
        frameHeightDp = a.getInteger( R.styleable.ScannerOverlay_frame_height_dp, getResources().getInteger( R.integer.frame_height_dp ) );
        frameColor = a.getColor( R.styleable.ScannerOverlay_frame_color, ContextCompat.getColor( context, R.color.frame_color ) );
        cornerRadius = a.getInteger( R.styleable.ScannerOverlay_frame_corner_radius, getResources().getInteger( R.integer.frame_corner_radius ) );
        borderWidth = a.getInteger( R.styleable.ScannerOverlay_frame_border_width, getResources().getInteger( R.integer.frame_border_width ) );
        a.recycle();
    }

    // converts dp to pixels using the horizontal screen density
    public int toPixels(int dp) {
        return Math.round(
                ((float)dp) * (
                        getResources().getDisplayMetrics().xdpi /
                                (float) DisplayMetrics.DENSITY_DEFAULT
                )
        );
    }

    @Override
    protected void dispatchDraw( Canvas canvas ) {
        super.dispatchDraw( canvas );
    }

    @Override
    public void onLayout( boolean changed, int l, int t, int r, int b ) {

    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();


        paint.setAntiAlias( true );

        // CLEAR mode sets the covered pixels to transparent instead of painting a colour. With
        // both corner radii 0, drawRoundRect draws a plain rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rect = new RectF(
                frameLeft,
                frameTop,
                frameLeft + toPixels(frameWidthDp),
                frameTop + toPixels(frameHeightDp)
        );
        canvas.drawRoundRect( rect, 0, 0, paint ); //draw the rectangle to be cut out
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The integer subtraction and division happen before the value is stored as a float. For
        // example, w = 1080 with a 400 px frame gives frameLeft 340, and h = 1920 with a 600 px
        // frame gives frameTop 660. frameOffsetY keeps a copy of the top.
        frameLeft = ( w - toPixels(frameWidthDp) ) / 2;
        frameOffsetY = frameTop = ( h - toPixels(frameHeightDp) ) / 2;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
