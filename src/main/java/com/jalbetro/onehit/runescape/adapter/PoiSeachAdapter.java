/*
 * Shows Baidu map search results as rows of name and address, each a PoiInfoViewHolder inflated
 * from item_poi_search.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jalbetro.onehit.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PoiSeachAdapter extends RecyclerArrayAdapter<PoiInfo> {

    private Context mContext;
    public PoiSeachAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiInfoViewHolder(parent);
    }

    private class PoiInfoViewHolder extends BaseViewHolder<PoiInfo> {

        /**
         * Field initializers run after the super constructor has inflated the layout, so $() can
         * find these views here.
         */
        private TextView address = (TextView) $(R.id.tv_addr);
        private TextView name  = (TextView) $(R.id.tv_name);

        public PoiInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_poi_search);
        }

        @Override
        public void setData(PoiInfo poiInfo) {

            // Copies PoiInfo's public address and name fields straight into the two text views.
            address.setText(poiInfo.address);
            name.setText(poiInfo.name);
        }
    }

}
