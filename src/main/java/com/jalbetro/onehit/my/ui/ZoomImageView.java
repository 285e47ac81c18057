/*
 * Keeps the drawable scaled to fit, centred and with its aspect ratio kept, inside a target rect.
 * The target is the explicit display rect when one is set, otherwise the whole view. fitImage
 * recomputes the image matrix whenever the rect, the drawable or the layout changes. It does
 * nothing until both the drawable's intrinsic size and the target rect are positive.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its picture, centred, into the display rect set by the screen.
 */
public class ZoomImageView extends ImageView {

    private Rect mDisplayRect;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In MATRIX mode the view draws with the matrix that fitImage sets; under any other scale
        // type setImageMatrix would not control drawing.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayRect(Rect rect) {
        mDisplayRect = rect;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size, such as colour drawables that report -1, cannot be
        // fitted, so the current matrix is left as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 200x100 drawable placed in a 400x400 rect is scaled by 2 to 400x200 and
        // shifted 100 down, so it sits centred.
        Rect rect = mDisplayRect != null ? mDisplayRect : new Rect(0, 0, getWidth(), getHeight());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(rect), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }
}
