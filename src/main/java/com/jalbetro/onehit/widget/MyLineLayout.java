package com.jalbetro.onehit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its measured height to onMeasureListener whenever it changes (for
 * example when the soft keyboard opens): the largest height seen, the previous and the new one.
 */
public class MyLineLayout extends LinearLayout {
    public static OnMeasureListener onMeasureListener;
    private int maxHeight = 0;
    private int oldHeight = 0;

    public MyLineLayout(Context context) {
        super(context);
    }

    public MyLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        if (height != oldHeight) {
            maxHeight = Math.max(maxHeight, height);
            if (onMeasureListener != null) {
                onMeasureListener.onMeasure(maxHeight, oldHeight, height);
            }
            oldHeight = height;
        }
    }

    public interface OnMeasureListener {
        void onMeasure(int maxHeight, int oldHeight, int nowHeight);
    }
}
