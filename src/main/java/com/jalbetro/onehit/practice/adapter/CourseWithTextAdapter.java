/*
 * Mixes stage headings and action rows in one list of plain Objects. getViewType picks the row
 * type from each item's runtime class. OnCreateViewHolder builds a RankDividerHolder for stage
 * rows and a CourseNameHolder for all other rows, passing it the listener and the activity.
 */
package com.jalbetro.onehit.practice.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.holder.CourseNameHolder;
import com.jalbetro.onehit.practice.holder.RankDividerHolder;
import com.jalbetro.onehit.practice.listener.FirstVideoItemListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The lesson's stage and action list: a String item is a stage name row, any other item an
 * action row (HitAction).
 */
public class CourseWithTextAdapter extends RecyclerArrayAdapter<Object> {
    private static final int TYPE_STAGE = 1;
    private static final int TYPE_ACTION = 2;
    private Activity mActivity;
    private FirstVideoItemListener mListener;

    public CourseWithTextAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public CourseWithTextAdapter(Activity activity, FirstVideoItemListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Any non-String item, null included, is treated as an action row.
        return getItem(position) instanceof String ? TYPE_STAGE : TYPE_ACTION;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STAGE) {
            return new RankDividerHolder(parent);
        }
        // The activity must be a BaseActivity, or this cast fails when the first action row is
        // created. With the one-argument constructor, the listener passed here is null.
        return new CourseNameHolder(parent, mListener, (BaseActivity) mActivity);
    }
}
