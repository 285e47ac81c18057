/*
 * Adapter for NewsBean rows whose NewsAllHolder instances all share the activity, the list given
 * to the constructor and the user bean, while RecyclerArrayAdapter keeps the rows it displays.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.holder.NewsAllHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsLeaveMessageFragmentAdapter extends RecyclerArrayAdapter<NewsBean> {

    private List<NewsBean> mData = new ArrayList<>();
    private UserBean mUserbean;
    private BaseActivity mActivity;
    public NewsLeaveMessageFragmentAdapter(BaseActivity context,List<NewsBean> data,UserBean mbean) {
        super(context);
        mActivity = context;
        // The same list reference goes to every holder, so changes the caller makes to it are
        // visible to all of them.
        mData = data;
        mUserbean = mbean;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsAllHolder(parent, mActivity,mData,mUserbean);
    }

}
