/*
 * Shows CourseBean items with a single row type. Every row is a new MoveHolder, and binding is
 * left to the holder and the base RecyclerArrayAdapter.
 */
package com.jalbetro.onehit.practice.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.practice.holder.MoveHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Results of the course filter search, one MoveHolder row per lesson.
 */
public class MoveAdapter extends RecyclerArrayAdapter<CourseBean> {

    public MoveAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since there is only one kind of row.
        return new MoveHolder(parent);
    }
}
