/*
 * Adapter for the video search results: a RecyclerArrayAdapter of VideoListBean in which every row
 * holder is a SearchVideoHolder built with the hosting BaseActivity.
 */
package com.jalbetro.onehit.practice.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.holder.SearchVideoHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 视频搜索页面，视频列表
 */
public class SearchVideoAdapter extends RecyclerArrayAdapter<VideoListBean> {

    /**
     * Kept so that each holder is given the BaseActivity itself and not only a Context.
     */
    private BaseActivity mActivity;

    public SearchVideoAdapter(BaseActivity context) {
        super(context);
        mActivity = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchVideoHolder(parent, mActivity);
    }
}
