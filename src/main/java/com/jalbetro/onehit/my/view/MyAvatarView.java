/*
 * Draws a light grey full ring and, on top of it, an orange arc that starts at the top and sweeps
 * clockwise by the progress fraction. setProgress stores the value and requests a redraw. onDraw
 * reuses one paint and one rect for both arcs.
 */
package com.jalbetro.onehit.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The ring around the user's avatar showing the progress to the next level (0 to 1).
 */
public class MyAvatarView extends View {

    private double mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public MyAvatarView(Context context) {
        this(context, null);
    }

    public MyAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setProgress(double progress) {
        // Clamps to the 0 to 1 range: 1.4 becomes 1 and -0.2 becomes 0, so out-of-range values
        // draw a full or empty arc.
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        // Insets the oval by half the stroke width so the stroke, which is centred on the path,
        // stays inside the view. With a 3dp stroke at density 2, the stroke is 6px and the inset
        // is 3px.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0xF5, 0xA6, 0x23));
        // -90 degrees is 12 o'clock, so progress 0.25 gives a 90-degree sweep that ends at 3
        // o'clock.
        canvas.drawArc(mRect, -90, (float) (360 * mProgress), false, mPaint);
    }
}
