/*
 * Binds a training package summary to a list row: the collector count, name, memo and a cover
 * image. Taps on the cover open the package detail screen through ActivityUtils, passing that
 * package's id.
 */
package com.jalbetro.onehit.practice.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PracticeGetherHolder extends BaseViewHolder< TrainingPackageListBean > {
	private TextView tv_collect, tv_title, tv_detail;
	private SimpleDraweeView simpleDraweeView;
	private BaseActivity mActivity;

	public PracticeGetherHolder(ViewGroup view, BaseActivity activity) {
		super(view, R.layout.practice_list_item);
		this.mActivity = activity;
		this.tv_collect = (TextView) $(R.id.tv_collect_count);
		this.simpleDraweeView = (SimpleDraweeView) $(R.id.iv_cover);
		this.tv_title = (TextView) $(R.id.tv_practice_title);
		this.tv_detail = (TextView) $(R.id.tv_detail);
	}

	@Override
	public void setData(final TrainingPackageListBean data) {
		super.setData(data);
		// The count is followed by "人收藏", so 12 becomes "12人收藏".
		tv_collect.setText(String.valueOf(data.getCollectTotal()) + "人收藏");

		// Without a picture, the placeholder is shown and the cover's listener is removed, so a
		// reused holder cannot open the package of an item it showed before; only a real cover is
		// tappable.
		if (TextUtils.isEmpty(data.getPicture())) {
			simpleDraweeView.setImageResource(R.mipmap.default_image_land);
			simpleDraweeView.setOnClickListener(null);
		} else {
			simpleDraweeView.setImageURI(Uri.parse(data.getPicture()));
			simpleDraweeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click(data);
				}
			});
		}
		tv_detail.setText(data.getMemo());
		tv_title.setText(data.getName());

	}

	private void click(TrainingPackageListBean data) {
		ActivityUtils.jumpPracticeGetherDetailActivity(mActivity, data.getId());
	}
}
