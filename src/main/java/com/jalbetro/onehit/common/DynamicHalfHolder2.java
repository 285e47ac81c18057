/*
 * Holder for a row with two items side by side: it finds the left and right containers and wraps
 * each one in its own DynamicHalfHolder.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;

public class DynamicHalfHolder2 extends RecyclerView.ViewHolder {

    public RelativeLayout dynamicLeft, dynamicRight;// 左边和右边总布局
    public DynamicHalfHolder leftHolder, rightHolder;

    public DynamicHalfHolder2(View itemView) {
        super(itemView);

        dynamicLeft = (RelativeLayout) itemView.findViewById(R.id.dynamic_left);
        dynamicRight = (RelativeLayout) itemView.findViewById(R.id.dynamic_right);

        // Each half looks up its child views inside its own container, so both halves can use
        // identical child ids without clashing.
        leftHolder = new DynamicHalfHolder(dynamicLeft);
        rightHolder = new DynamicHalfHolder(dynamicRight);
    }
}
