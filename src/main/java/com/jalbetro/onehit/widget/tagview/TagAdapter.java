/*
 * Holds a fixed array of tag values; subclasses turn each value into the view that TagFlowLayout
 * adds. A null array counts as zero tags.
 */
package com.jalbetro.onehit.widget.tagview;

import android.view.View;

/**
 * Supplies one view per tag for a TagFlowLayout.
 */
public abstract class TagAdapter<T> {
    private final T[] mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
