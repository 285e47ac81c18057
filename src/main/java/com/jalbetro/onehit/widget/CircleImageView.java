/*
 * Clips the ImageView's normal drawing to the largest circle centred in the view. When
 * mBorderWidth is positive, it then strokes a ring on top of that circle.
 */
package com.jalbetro.onehit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle, with an optional ring around it.
 */
public class CircleImageView extends ImageView {

    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring stroke width in pixels; the default of 0 draws no ring.
     */
    private int mBorderWidth = 0;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        mBorderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // addCircle appends to the path, so the shared path is reset on every frame.
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        // Restoring the canvas drops the clip before the ring is drawn.
        canvas.restore();
        if (mBorderWidth > 0) {
            // The ring is inset by half its width so the whole stroke stays inside the circle: a
            // 100 px view with a 10 px border draws at radius 45, covering 40 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
