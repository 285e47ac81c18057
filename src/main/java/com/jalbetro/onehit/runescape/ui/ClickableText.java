/*
 * A span that colors its text with a color resource, drops the underline and passes taps to the
 * listener given at construction.
 */
package com.jalbetro.onehit.runescape.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字: 指定颜色, 无下划线, 点击交给 listener
 */
public class ClickableText extends ClickableSpan {
    private Context context;
    private int colorRes;
    private View.OnClickListener mListener;

    public ClickableText(Context context, int colorRes, View.OnClickListener listener) {
        this.context = context;
        this.colorRes = colorRes;
        this.mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // colorRes is read as a resource id, so it must be a color resource, not a raw color
        // value.
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }
}
