/*
 * Backs a RecyclerView of collected VideoListBean items, passing all row layout and binding to
 * MyCollectVideoFragmentHolder.
 */
package com.jalbetro.onehit.my.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.my.holder.MyCollectVideoFragmentHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MyCollectVideoFragmentAdapter extends RecyclerArrayAdapter<VideoListBean> {

    /**
     * Kept so that each new holder receives the hosting BaseActivity rather than only the plain
     * Context that the base adapter stores.
     */
    private BaseActivity mActivity;

    public MyCollectVideoFragmentAdapter(BaseActivity context) {
        super(context);

        mActivity = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectVideoFragmentHolder(parent, mActivity);
    }
}
