/*
 * Shows TrainingPackageListBean items with a single row type. Every PracticeGetherHolder receives
 * the BaseActivity given to the constructor.
 */
package com.jalbetro.onehit.practice.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.practice.holder.PracticeGetherHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * All training packages, one PracticeGetherHolder card each; the holders open the package detail
 * through the activity.
 */
public class PracticeGetherAdapter extends RecyclerArrayAdapter<TrainingPackageListBean> {

    /**
     * The same object as the base adapter's context, kept with its BaseActivity type so it can be
     * passed to the holders.
     */
    private BaseActivity mActivity;

    public PracticeGetherAdapter(BaseActivity context) {
        super(context);
        mActivity = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PracticeGetherHolder(parent, mActivity);
    }
}
