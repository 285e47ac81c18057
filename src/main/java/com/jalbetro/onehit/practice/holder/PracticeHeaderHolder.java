/*
 * Looks up the views of the practice header row once and exposes them as public fields for the
 * caller to fill. These are three carousel banners, the my-train title and content areas, the
 * first-train row, a training grid, and the find-more, recommend, look-all and go-detail targets.
 * It does no binding itself, and a field is null if the item layout lacks that id.
 */
package com.jalbetro.onehit.practice.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.widget.carousel.RollPagerView;

public class PracticeHeaderHolder extends RecyclerView.ViewHolder {
	public RollPagerView mTodayRecommendBanner, mTrainRecommendBanner;
	public RelativeLayout mMyTrainTitle, mFirstTrainRl;
	public GridView mTrainGrid;
	public RollPagerView mTrainCollectionBanner;
	public ImageView mLookAll;
	public RelativeLayout mFindMoreAll;
	public RelativeLayout mRecommendAll;
	public RelativeLayout mMyTrainLayout;
	public RelativeLayout rl_go_detail;

	public PracticeHeaderHolder(View itemView) {
		super(itemView);
		this.mTodayRecommendBanner = (RollPagerView) itemView.findViewById(R.id.practice_ad);
		this.mTrainRecommendBanner = (RollPagerView) itemView.findViewById(R.id.recommend_train);
		// The my-train title is the layout's practice_divider1 element.
		this.mMyTrainTitle = (RelativeLayout) itemView.findViewById(R.id.practice_divider1);
		this.mFirstTrainRl = (RelativeLayout) itemView.findViewById(R.id.train_hist_rl);
		this.mTrainGrid = (GridView) itemView.findViewById(R.id.grid);
		this.mLookAll = (ImageView) itemView.findViewById(R.id.header_all);
		this.mFindMoreAll = (RelativeLayout) itemView.findViewById(R.id.find_all);
		this.mRecommendAll = (RelativeLayout) itemView.findViewById(R.id.recommend_ly);
		this.mMyTrainLayout = (RelativeLayout) itemView.findViewById(R.id.my_train_content);
		this.mTrainCollectionBanner = (RollPagerView) itemView.findViewById(R.id.train_collection);
		this.rl_go_detail = (RelativeLayout) itemView.findViewById(R.id.rl_go_detail);
	}
}
