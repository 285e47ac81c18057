/*
 * Wraps the given clip list in an adapter with a single row type. Each OneHitVideoHolder is built
 * with the activity and the adapter's whole data list, so a holder is handed every clip, not only
 * its own.
 */
package com.jalbetro.onehit.practice.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.holder.OneHitVideoHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * The clip list of the video home: one OneHitVideoHolder row per clip.
 */
public class OneHitVideoFragmentAdapter extends RecyclerArrayAdapter<VideoListBean> {

    private BaseActivity mActivity;
    private UserBean mUserBean;

    public OneHitVideoFragmentAdapter(BaseActivity activity, List<VideoListBean> list, UserBean userBean) {
        super(activity, list);
        mActivity = activity;
        mUserBean = userBean;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // getAllData is read each time a holder is created and passed to it together with the
        // activity.
        return new OneHitVideoHolder(parent, mActivity, getAllData());
    }
}
