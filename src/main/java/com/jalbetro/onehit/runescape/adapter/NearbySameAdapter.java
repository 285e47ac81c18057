/*
 * Array-backed adapter for NearbySameBean rows; every view type gets a NearbySameHolder built from
 * the parent, and the base class stores the items and binds them.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalbetro.onehit.bean.NearbySameBean;
import com.jalbetro.onehit.runescape.holder.NearbySameHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NearbySameAdapter extends RecyclerArrayAdapter<NearbySameBean> {
    public NearbySameAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NearbySameHolder(parent);
    }
}
