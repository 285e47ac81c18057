/*
 * Wraps its item view in a full-width holder when viewType is 1, a half-width holder when it is 2,
 * and in neither otherwise.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TestHolder extends RecyclerView.ViewHolder {
    public DynamicBigPicHolder dynamicBigPicHolder;
    public DynamicHalfHolder dynamicHalfHolder;
    public int viewType;

    public TestHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 1) {
            dynamicBigPicHolder = new DynamicBigPicHolder(itemView);
        }
        if (viewType == 2) {
            dynamicHalfHolder = new DynamicHalfHolder(itemView);
        }
    }

}
