/*
 * Recycler adapter for NewsBean items in which every row is an ArticleListBytagHolder. Each holder
 * is built with the activity the adapter was constructed with.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.holder.ArticleListBytagHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 文章列表按标签
 */
public class ArticleListBytagAdapter extends RecyclerArrayAdapter<NewsBean> {

    /**
     * Kept only so each newly created holder receives the activity.
     */
    private BaseActivity mActivity;

    public ArticleListBytagAdapter(BaseActivity activity) {
        super(activity);
        this.mActivity = activity;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleListBytagHolder(parent, mActivity);
    }
}
