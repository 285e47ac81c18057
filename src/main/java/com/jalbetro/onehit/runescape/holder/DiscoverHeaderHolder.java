/*
 * Caches the carousel banner and the two header buttons of the discover list header, found once by
 * id when the holder is built, so the adapter can set up the banner and attach click handlers
 * itself.
 */
package com.jalbetro.onehit.runescape.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.widget.carousel.RollPagerView;

public class DiscoverHeaderHolder extends RecyclerView.ViewHolder {
    public RollPagerView mBanner;
    public RelativeLayout mNearbyBtn;
    public RelativeLayout mSameSectBtn;

    public DiscoverHeaderHolder(View itemView) {
        super(itemView);
        mBanner = (RollPagerView) itemView.findViewById(R.id.runescape_ad);
        mNearbyBtn = (RelativeLayout) itemView.findViewById(R.id.nearby_button);
        mSameSectBtn = (RelativeLayout) itemView.findViewById(R.id.same_history_btn);
    }
}
