/*
 * Shows a row of dots as a page indicator: the current page's dot uses the focus style and every
 * other dot uses the normal style. setDotOutward stores the colors and sizes. initView builds the
 * two drawables and the dot views from them, then marks dot 0. After that, setCurrent moves the
 * focus by restyling only the previous dot and the new one.
 */
package com.jalbetro.onehit.widget.carousel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 圆点提示器
 */
public class PointHintView extends LinearLayout implements HintView {

    private ImageView[] mDots;

    private GradientDrawable dot_focus;
    private GradientDrawable dot_normal;
    private int length = 0;
    private int lastPosition = 0;
    private int normalDotColor;
    private int focusDotColor;
    private int normalDotSize;
    private int focusDotSize;

    public PointHintView(Context context) {
        super(context);
    }

    public PointHintView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(final int length, final int gravity) {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL); // 设置线性布局方向为横向
        // Gravity values 0, 1 and 2 mean left, center and right; any other value leaves the
        // current gravity unchanged.
        switch (gravity) { // 设置线性布局的对其方式
            case 0:
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                setGravity(Gravity.CENTER);
                break;
            case 2:
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
        }
        this.length = length;
        // Reset so that the setCurrent(0) call at the end restyles dots in the new array, not an
        // index left over from the old one.
        lastPosition = 0;
        mDots = new ImageView[length]; // mDots作为线性布局下子视图的数组

        // The colors and sizes are read only here, so setDotOutward must be called before initView
        // to take effect.
        dot_focus = new GradientDrawable();
        dot_focus.setColor(focusDotColor);
        // The sizes are in pixels, as callers pass them. A corner radius of half the side rounds
        // the square into a circle.
        dot_focus.setCornerRadius(focusDotSize / 2f);
        dot_focus.setSize(focusDotSize,focusDotSize);

        dot_normal = new GradientDrawable();
        dot_normal.setColor(normalDotColor);
        dot_normal.setCornerRadius(normalDotSize / 2f);
        dot_normal.setSize(normalDotSize,normalDotSize);

        for (int i = 0; i < length; i++) {
            mDots[i] = new ImageView(getContext());
            LayoutParams dotlp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 12 pixels on each side leaves 24 pixels between neighbouring dots.
            dotlp.setMargins(12, 0, 12, 0);
            mDots[i].setLayoutParams(dotlp); // 设置小圆点之间的间距
            // All dots share the single dot_normal instance, and likewise the single dot_focus
            // instance.
            mDots[i].setBackgroundDrawable(dot_normal); // 设置小圆点的显示样式

            // With one page, the dot is still created and styled by setCurrent(0) but is never
            // added to the layout.
            if (length != 1) { // 只有一页时不显示圆点
                addView(mDots[i]);
            }
        }
        setCurrent(0);
    }

    public void setDotOutward(int normalDotColor, int normalDotSize, int focusDotColor, int focusDotSize) {
        this.normalDotColor = normalDotColor;
        this.normalDotSize = normalDotSize;
        this.focusDotColor = focusDotColor;
        this.focusDotSize = focusDotSize;
    }

    public void setCurrent(final int current) {
        // Out-of-range positions are ignored. Before initView, length is 0, so every call returns
        // here and mDots is never read while unset.
        if (current < 0 || current > length - 1) {
            return;
        }
        mDots[lastPosition].setBackgroundDrawable(dot_normal);
        mDots[current].setBackgroundDrawable(dot_focus);
        lastPosition = current;
    }

}
