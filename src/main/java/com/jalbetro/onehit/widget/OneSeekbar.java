/*
 * Draws a segmented progress bar: mTotalCount coloured segments across the width, each followed by
 * a black square gap. Each segment is coloured as done, current or upcoming relative to a 1-based
 * current index. The count, index and three colours come from styled attributes in the
 * constructor. updateSeekBar replaces them and calls postInvalidate, which may be called from a
 * non-UI thread.
 */
package com.jalbetro.onehit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalbetro.onehit.R;

public class OneSeekbar extends View {
    private Context mContext;
    private Paint mPaint;

    /**
     * mCurrent is 1-based. Segments with index below mCurrent-1 use mOldColor, index mCurrent-1
     * uses mCurColor, and later ones use mNewColor. A current of 0 therefore paints every segment
     * as upcoming.
     */
    int mTotalCount = 1;
    int mCurrent = 1;
    int mCurColor = Color.BLUE;
    int mOldColor = Color.BLUE;
    int mNewColor = Color.BLUE;

    public OneSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.OneSeekbar);
        // Attributes are read by position in R.styleable.OneSeekbar: 0 total, 1 current, 2 current
        // colour, 3 old colour, 4 new colour.
        mTotalCount = attributes.getInt(0, 1);
        mCurrent = attributes.getInt(1, 1);
        mCurColor = attributes.getColor(2, getResources().getColor(R.color.light_green));
        mOldColor = attributes.getColor(3, getResources().getColor(R.color.textcolor_default_green));
        mNewColor = attributes.getColor(4, Color.GRAY);
        attributes.recycle();
    }

    public OneSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Guards the division by the count below. A zero count draws nothing.
        int total = mTotalCount;
        if (total == 0) {
            return;
        }
        // Segments are separated by square gaps as wide as the view is high.
        int item_height = getHeight();
        // Example: width 300, height 10, total 5 gives item_width (300-50)/5 = 50. Segment i spans
        // i*60 to i*60+50, and its gap runs to i*60+60. Integer division leaves any remainder
        // pixels undrawn at the right.
        int item_width = (getWidth()-total*item_height)/total;
        for (int i=0; i<total; i++) {
            int loc_left, loc_top, loc_right, loc_bottom;
            loc_left = i*item_width + i*item_height;
            loc_top = 0;
            loc_right = loc_left+item_width;
            loc_bottom = item_height;
            Log.d("onDraw", loc_left + "," + loc_right);
            if (i<mCurrent-1) {
                mPaint.setColor(mOldColor);
            } else if (i==mCurrent-1) {
                mPaint.setColor(mCurColor);
            } else {
                mPaint.setColor(mNewColor);
            }
            canvas.drawRect(loc_left, loc_top, loc_right, loc_bottom, mPaint);

            // The paint is shared, so it is recoloured before the gap and set again for the next
            // segment.
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(loc_right, loc_top, loc_right + item_height, loc_bottom, mPaint);
        }
    }

    public void updateSeekBar(int current) {
        mCurrent = current;
        postInvalidate();
    }

    /**
     * Unlike the one-argument form, this also changes how many segments onDraw lays out.
     */
    public void updateSeekBar(int current, int total) {
        mTotalCount = total;
        mCurrent = current;
        postInvalidate();
    }
}
