/*
 * The adapter is typed to Object so rows of different classes can share one list. getViewType maps
 * each row's class to a view type, and OnCreateViewHolder builds the matching holder. Only
 * NewsBean rows are mapped, to SMALL_MODE with a NewsHolder.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.holder.NewsHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.此类适用于多种item类型
 * 2.所有不同的item的数据类型最好不要相同
 * 3.请根据自己的需求进行相应的拓展
 */
public class RuneScapeFragmentAdapter extends RecyclerArrayAdapter<Object> {

	/**
	 * View type for NewsBean rows.
	 */
	private final static int SMALL_MODE = 1;
	private              BaseActivity mContext;
	private              List<NewsBean> mData = new ArrayList<>();
	private UserBean mUserBean;



	public RuneScapeFragmentAdapter(BaseActivity mActivity,List<NewsBean> data,UserBean mDatas) {
		super(mActivity);
		mContext = mActivity;
		mData = data;

		mUserBean = mDatas;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder = null;
		switch (viewType) {
			case SMALL_MODE:
				// Every NewsHolder receives the same activity, news list and user bean.
				holder = new NewsHolder(parent,mContext,mData,mUserBean);
				break;
		}
		return holder;
	}
	@Override public int getViewType(int position) {
		int item = -1;
		Object targetDto = getItem(position);
		// Decided by the row's runtime class; rows of other classes fall back to the base class's
		// view type.
		if (targetDto instanceof NewsBean) {
			item = SMALL_MODE;
		} else {
			item = super.getViewType(position);
		}
		return item;
	}
}
