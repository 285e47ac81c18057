/*
 * Draws one bitmap through a translation-only matrix, lets the user drag it, and marks a delete
 * spot with a red circle at the image's top-left corner. The touch handler moves the shared
 * matrix; onDraw reads the same matrix back, so the drawn circle and the delete hit test use one
 * point. Setting a new bitmap resets the matrix and notifies the cover listener.
 */
package com.jalbetro.onehit.widget.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 水印: 画在图片上, 拖动移动位置, 点左上角的删除点去掉水印
 */
public class MarkView extends View {
    /**
     * Null means nothing is drawn and touches are not consumed.
     */
    private Bitmap mBitmap;
    /**
     * getCurMatrix hands out this same instance, so a caller that changes it moves the image too.
     */
    private Matrix mMatrix = new Matrix();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last touch point from the previous DOWN or MOVE, used to turn each move into a delta.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Circle diameter, but the hit test accepts this distance on each side of the centre. At
     * density 2 this is 48 px: circle radius 24 px, touch area 96 by 96 px.
     */
    private int mDeleteSize;
    private OnDeleteListener mOnDeleteListener;
    private OnCoverChangedListener mOnCoverChangedListener;

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnCoverChangedListener {
        void onCoverChanged(Bitmap coverBm);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDeleteSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.RED);
    }

    public void setImageBitamp(Bitmap bitmap) {
        mBitmap = bitmap;
        // Reset puts the new image back at the view's top-left, dropping the previous drag.
        mMatrix.reset();
        if (mOnCoverChangedListener != null) {
            mOnCoverChangedListener.onCoverChanged(bitmap);
        }
        invalidate();
    }

    public Bitmap getCoverBitmap() {
        return mBitmap;
    }

    public Matrix getCurMatrix() {
        return mMatrix;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    public void setOnCoverChangedListener(OnCoverChangedListener listener) {
        mOnCoverChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Integer division: a size of 37 gives radius 18.
        canvas.drawCircle(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], mDeleteSize / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float[] values = new float[9];
                mMatrix.getValues(values);
                // Example: translation (100, 50), size 48, touch at (140, 90) gives 40 and 40,
                // both under 48, so it counts as delete.
                if (Math.abs(event.getX() - values[Matrix.MTRANS_X]) < mDeleteSize
                        && Math.abs(event.getY() - values[Matrix.MTRANS_Y]) < mDeleteSize) {
                    if (mOnDeleteListener != null) {
                        mOnDeleteListener.onDelete();
                    }
                    // A delete touch returns before the last point is stored.
                    return true;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets add up: down at (10, 10), move to (15, 12) shifts the image by (5, 2).
                mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                break;
        }
        // Returning true on DOWN keeps the later MOVE events of the gesture coming here.
        return true;
    }
}
