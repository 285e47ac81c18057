/*
 * Draws a horizontal bar split at a percentage: the part left of the split uses mOldColor and the
 * rest uses mNewColor. The colours come from styled attributes in the constructor. updateSeekBar
 * stores the percentage and calls invalidate, so it must be called on the UI thread.
 */
package com.jalbetro.onehit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalbetro.onehit.R;

public class ToolSeekBar extends View {

    private Context mContext;
    private Paint mPaint;

    /**
     * Percentage from 0 to 100, not clamped. Values above 100 push the split past the right edge,
     * and negative values put it left of 0.
     */
    int seek = 0;
    int mOldColor = Color.BLUE;
    int mNewColor = Color.BLUE;

    public ToolSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ToolSeekbar);
        // Attributes are read by position in R.styleable.ToolSeekbar: 0 old colour, 1 new colour.
        mOldColor = attributes.getColor(0, getResources().getColor(R.color.textcolor_default_green));
        mNewColor = attributes.getColor(1, getResources().getColor(R.color.toolseek_new_color));
        attributes.recycle();
    }

    public ToolSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Example: width 400, seek 25 gives 400*0.25 = 100, so x 0 to 100 is drawn old and 100 to
        // 400 new. Dividing by 100.0 keeps the fraction from truncating to 0.
        int seek_x = (int)(getWidth()*(seek/100.0));

        mPaint.setColor(mOldColor);
        canvas.drawRect(0, 0, seek_x, height, mPaint);

        mPaint.setColor(mNewColor);
        canvas.drawRect(seek_x, 0, width, height, mPaint);
    }

    /**
     * Returns the widest rendered width among the strings with this paint, rounded to the nearest
     * pixel by adding 0.5 before truncation. An empty array gives 0.
     */
    private int computeMaxStringWidth(String[] strings, Paint p) {
        float maxWidthF = 0.0f;
        int len = strings.length;
        for (int i = 0; i < len; i++) {
            float width = p.measureText(strings[i]);
            maxWidthF = Math.max(width, maxWidthF);
        }
        int maxWidth = (int)(maxWidthF + 0.5);
        return maxWidth;
    }

    public void updateSeekBar(int seek) {
        this.seek = seek;
        invalidate();
    }
}
