/*
 * Binds one action to a course row: thumbnail, name, a time or count label, and a teaching marker.
 * Each setData call resets every view it touches, because the holder is reused for other items.
 * When the action has a teaching video, the holder shows the marker and makes the row open the
 * teaching screen. If the listener's count is still -1, it also stores its own position there, so
 * only the first such binding records one.
 */
package com.jalbetro.onehit.practice.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.listener.FirstVideoItemListener;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseNameHolder extends BaseViewHolder< HitAction > {
	private RelativeLayout root;
	private ImageView courseImg;
	private TextView courseName;
	private TextView courseTime;
	private ImageView ivTeach;
	private FirstVideoItemListener mListener;
	private BaseActivity mActivity;

	public CourseNameHolder(ViewGroup parent , FirstVideoItemListener listener , BaseActivity mActivity) {
		super(parent , R.layout.item_course_detail);
		this.mListener = listener;
		this.mActivity = mActivity;
		root = $(R.id.root_layout);
		courseImg = $(R.id.course_img);
		courseName = $(R.id.course_name);
		courseTime = $(R.id.course_time);
		ivTeach = $(R.id.iv_teach);


		//select ripple
		TypedValue outValue = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground , outValue , true);
		root.setBackgroundResource(outValue.resourceId);
	}

	@Override
	public void setData(final HitAction hitAction) {
		String url = hitAction.getPicture();
		// An empty picture skips the thumbnail request and the image view is cleared.
		if (!TextUtils.isEmpty(hitAction.getPicture())) {
			url = Utils.getThumbnailUrl(getContext() , url , 300 , 300);
			ImageLoader.getInstance().displayImage(url , courseImg);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(courseImg);
			courseImg.setImageDrawable(null);
		}
		courseName.setText(hitAction.getName());
		// One round or less shows the duration as minutes:seconds, with the seconds padded to two
		// digits and any fraction dropped by the int cast. For example, 125 gives 2 and 5, shown
		// as "2:05", and 70 gives "1:10". More rounds show times multiplied by rounds, so 10 times
		// over 3 rounds gives "30次".
		if (hitAction.getTrainingtimes() <= 1) {
			int duration = (int) hitAction.getTrainingDuration();
			courseTime.setText((duration / 60) + ":" + (duration % 60 > 9 ? duration % 60 : "0" + duration % 60));
		} else {
			courseTime.setText((hitAction.getTimes() * hitAction.getTrainingtimes()) + "次");
		}
		if (!TextUtils.isEmpty(hitAction.getVideoStudyUrl())) {
			if (mListener.getItemCount() == -1) {
				int currentPosition = getPosition();
				mListener.setItemCount(currentPosition);
			}
			ivTeach.setVisibility(View.VISIBLE);
		} else {
			ivTeach.setVisibility(View.GONE);
		}
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(hitAction.getVideoStudyUrl())) {
					ActivityUtils.jumpTeachActivity(mActivity , hitAction);
				}
			}
		});
	}
}
