/*
 * Binds a VideoListBean to a video list row: a cover image that Fresco's SimpleDraweeView loads
 * from the picture URI, plus title, memo and video length, with a date strip at some positions. A
 * null item gets only the base setData call, so the views keep what the previous binding put
 * there.
 */
package com.jalbetro.onehit.practice.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OneHitVideoHolder extends BaseViewHolder< VideoListBean > {
	private SimpleDraweeView picture;
	private TextView tvVideoName , tvVideoAffiliation , tvVideoTime , tvVideoDate;
	private LinearLayout llView;
	private View toplineView;
	private View bottomlineView;
	private List< VideoListBean > mVideoList = new ArrayList<>();
	private BaseActivity mActivity;

	public OneHitVideoHolder(ViewGroup view , BaseActivity activity , List< VideoListBean > list) {
		super(view , R.layout.video_item);
		this.mActivity = activity;
		mVideoList = list;
		picture = (SimpleDraweeView) $(R.id.iv_cover);
		tvVideoName = (TextView) $(R.id.tv_video_name);
		tvVideoAffiliation = (TextView) $(R.id.tv_video_affiliation);
		tvVideoTime = (TextView) $(R.id.tv_video_time);
		tvVideoDate = (TextView) $(R.id.text_time);
		llView = (LinearLayout) $(R.id.ll_text_time);
		toplineView = $(R.id.bottom_view);
		bottomlineView = $(R.id.bottom_view);
	}

	@Override
	public void setData(VideoListBean data) {
		super.setData(data);
		if (data != null) {
			// An empty picture skips loading and clears the cover.
			if (!TextUtils.isEmpty(data.getPicture())) {
				picture.setImageURI(Uri.parse(data.getPicture()));
			} else {
				picture.setImageURI((Uri) null);
			}
			//比较特殊需要单独处理
			if ((getPosition() - 1) % 5 == 0 && getPosition() > 1) {
				llView.setVisibility(View.VISIBLE);
				tvVideoDate.setText(DateFormatUtils.stampToDate(data.getReleaseTime()));
			} else {
				llView.setVisibility(View.GONE);
				bottomlineView.setVisibility(View.VISIBLE);
			}
			tvVideoName.setText(data.getTitle());
			tvVideoAffiliation.setText(data.getMemo());
			tvVideoTime.setText(data.getVideoTime());
		}
	}
}
