/*
 * Shows TrainingPackageDetailBean items with a single row type. Each row is a
 * PracticeGetherDetailHolder built from the parent alone, with no activity or listener passed in.
 */
package com.jalbetro.onehit.practice.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalbetro.onehit.practice.bean.TrainingPackageDetailBean;
import com.jalbetro.onehit.practice.holder.PracticeGetherDetailHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Lessons of one training package, one PracticeGetherDetailHolder row each.
 */
public class PracticeGetherDetailAdapter extends RecyclerArrayAdapter<TrainingPackageDetailBean> {

    public PracticeGetherDetailAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder class.
        return new PracticeGetherDetailHolder(parent);
    }
}
