/*
 * Binds one lesson of a training package to a list row and opens TrainDetailActivity for its
 * lesson id when the row is tapped. A missing picture falls back to a bundled landscape
 * placeholder; otherwise Fresco loads the URI. The duration is shown as whole minutes with "分钟"
 * appended, so 15 gives "15分钟".
 */
package com.jalbetro.onehit.practice.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.practice.bean.TrainingPackageDetailBean;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PracticeGetherDetailHolder extends BaseViewHolder< TrainingPackageDetailBean > {
	private TextView lessonName;
	private TextView tvTrickName;
	private TextView tvDrill;
	private SimpleDraweeView simpleDraweeView;
	private LinearLayout rlClick;
	private TextView tvGrade;

	public PracticeGetherDetailHolder(ViewGroup view) {
		super(view , R.layout.item_practice_detali);
		this.lessonName = (TextView) $(R.id.item_title);
		this.simpleDraweeView = (SimpleDraweeView) $(R.id.my_avatar);
		this.tvTrickName = (TextView) $(R.id.item_tag);
		this.tvDrill = (TextView) $(R.id.item_time);
		this.rlClick = (LinearLayout) $(R.id.item_root);
		this.tvGrade = (TextView) $(R.id.item_grade_name);
	}

	@Override
	public void setData(final TrainingPackageDetailBean data) {
		super.setData(data);
		if (TextUtils.isEmpty(data.getPicture())) {
			simpleDraweeView.setImageResource(R.mipmap.default_image_land);
		} else {
			simpleDraweeView.setImageURI(Uri.parse(data.getPicture()));
		}
		lessonName.setText(data.getLessonName());
		tvTrickName.setText(data.getCourseName());
		tvDrill.setText(data.getDuration() + "分钟");
		tvGrade.setText(data.getDifficuteName());
		// A new listener is set on each binding, so a tap always refers to the bean currently
		// shown and not to one from an earlier use of this holder.
		rlClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(data);
			}
		});
	}

	/**
	 * Sends the lesson id under "lesson_id" and "2" under extra key "1", the same pair that
	 * MoveHolder uses.
	 */
	private void click(TrainingPackageDetailBean data) {
		Intent intent = new Intent(getContext() , TrainDetailActivity.class);
		intent.putExtra("lesson_id" , data.getLessonId());
		intent.putExtra("1" , "2");
		getContext().startActivity(intent);
	}

}
