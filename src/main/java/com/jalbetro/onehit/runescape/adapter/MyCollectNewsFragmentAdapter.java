/*
 * Rows are built by MyCollectNewsFragmentHolder, and each holder gets the activity and the mDatas
 * list, while item storage and binding stay with RecyclerArrayAdapter.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.LeaveMessageListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.my.holder.MyCollectNewsFragmentHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class MyCollectNewsFragmentAdapter extends RecyclerArrayAdapter<LeaveMessageListBean> {
    private List<LeaveMessageListBean> mDatas;
    /**
     * Kept as a BaseActivity, the type the holder constructor takes.
     */
    private BaseActivity mActivity;
    public MyCollectNewsFragmentAdapter(BaseActivity mActivty) {
        super(mActivty);
        mActivity = mActivty;
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectNewsFragmentHolder(parent, mActivity,mDatas);
    }


}
