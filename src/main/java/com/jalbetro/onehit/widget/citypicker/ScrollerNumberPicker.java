/*
 * Custom wheel view for picking one string from a list. setData installs the list and resets the
 * selection to the first item; onDraw centres the selected item and paints up to two neighbours on
 * each side. Touch handling remembers the selection at ACTION_DOWN and offsets it on each move by
 * the finger's travel in item heights, clamped through setDefault. Only ACTION_UP notifies the
 * listener, through endSelect.
 */
package com.jalbetro.onehit.widget.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected item in the middle with its neighbours above and below. Dragging
 * moves the selection by one item per item height; on release the listener gets endSelect with the
 * new position and text.
 */
public class ScrollerNumberPicker extends View {

    /**
     * The measured height is five item heights, and with integer division drawing covers offsets
     * -2 to 2 around the selection.
     */
    private static final int SHOW_COUNT = 5;

    private List<String> mData = new ArrayList<String>();
    private int mSelected = 0;
    private int mStartSelected;
    private float mDownY;
    /**
     * Row height: 40 dp converted to pixels in the constructor. It is also the drag distance that
     * moves the selection by one item.
     */
    private final float mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener mListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setData(List<String> data) {
        // Keeps the caller's list itself rather than a copy; null becomes an empty list, so the
        // other methods can rely on mData being non-null.
        mData = data == null ? new ArrayList<String>() : data;
        mSelected = 0;
        invalidate();
    }

    /**
     * Selects the item at index (kept inside the list) without telling the listener.
     */
    public void setDefault(int index) {
        // With 10 items, index 12 becomes 9 and -3 becomes 0.
        mSelected = Math.max(0, Math.min(index, mData.size() - 1));
        invalidate();
    }

    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public int getListSize() {
        return mData.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mItemHeight * SHOW_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Shifts the baseline by half of descent plus ascent (ascent is negative), so the
            // text's vertical middle sits on the row centre at centerY plus i item heights.
            float y = centerY + i * mItemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mData.get(index), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the view declines ACTION_DOWN, so no move or up events of that gesture
        // reach it.
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mStartSelected = mSelected;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down moves toward earlier items. With an item height of 40 px, a 90 px
                // downward drag rounds 2.25 to 2, so a start at 5 becomes 3.
                setDefault(mStartSelected - Math.round((event.getY() - mDownY) / mItemHeight));
                return true;
            case MotionEvent.ACTION_UP:
                setDefault(mStartSelected - Math.round((event.getY() - mDownY) / mItemHeight));
                if (mListener != null) {
                    mListener.endSelect(mSelected, getSelectedText());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
