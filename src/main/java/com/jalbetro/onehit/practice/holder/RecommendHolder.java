/*
 * Finds a recommendation row's title, memo, video time, image and click area once and holds them
 * in public fields for the caller to bind. The constructor leaves the public mActivity for the
 * caller to assign.
 */
package com.jalbetro.onehit.practice.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;

public class RecommendHolder extends RecyclerView.ViewHolder {
	public TextView tvTitle, tvMemo, tvVideoTime;
	public SimpleDraweeView sDView;
	public RelativeLayout clickEvent;
	public BaseActivity mActivity;

	public RecommendHolder(View view) {
		super(view);
		this.tvTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
		this.tvMemo = (TextView) itemView.findViewById(R.id.tv_item_memo);
		this.sDView = (SimpleDraweeView) itemView.findViewById(R.id.sd_view);
		this.tvVideoTime = (TextView) itemView.findViewById(R.id.tv_item_time);
		this.clickEvent = (RelativeLayout) itemView.findViewById(R.id.rl_click);
	}
}
