/*
 * Gives every grid item the same 2dp inset on all four sides.
 */
package com.jalbetro.onehit.my;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalbetro.onehit.utils.DisplayUtil;

/**
 * 照片墙格子之间的间距
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        margin = DisplayUtil.dip2px(context, 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Insets add up between neighbours: with 2dp on each side, two adjacent cells sit 4dp
        // apart while the outer edge gets 2dp.
        outRect.set(margin, margin, margin, margin);
    }
}
