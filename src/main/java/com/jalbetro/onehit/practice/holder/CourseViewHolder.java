/*
 * Fills a my-train row from a CourseBean: an image from the configured file path plus the picture
 * name, the lesson and sect names, and difficulty, duration and train-time labels built from
 * string-resource format patterns. Its button starts TrainDetailActivity with the lesson id and
 * with the extra "1" set to "1". MoveHolder and PracticeGetherDetailHolder send "2" under the same
 * key.
 */
package com.jalbetro.onehit.practice.holder;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseViewHolder extends BaseViewHolder< CourseBean > {
	private CircleImageView courseImg;
	private TextView courseName;
	private TextView sect;
	private TextView level;
	private TextView time;
	private TextView trainTimes;
	private AppCompatButton continuePractice;

	public CourseViewHolder(ViewGroup parent) {
		super(parent , R.layout.item_my_train);
		courseImg = $(R.id.course_img);
		courseName = $(R.id.course_name);
		sect = $(R.id.course_sect);
		level = $(R.id.course_level);
		time = $(R.id.course_time);
		trainTimes = $(R.id.train_times);
		continuePractice = $(R.id.item_practice_course_continue);
	}

	@Override
	public void setData(final CourseBean courseBean) {
		// The picture value is appended to the "filePath" base from AppConfig with no separator
		// added between them.
		String url = AppConfig.getUrlByName("filePath") + courseBean.getPicture();
		ImageLoader.getInstance().displayImage(url , courseImg);
		courseName.setText(courseBean.getLessonName());
		sect.setText(courseBean.getSectsName());
		String difficulty = String.format(getContext().getResources().getString(R.string.course_difficulty),
				courseBean.getDifficute());
		level.setText(difficulty);
		String time1 = String.format(getContext().getResources().getString(R.string.course_time),
				courseBean.getDuration());
		time.setText(time1);
		continuePractice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext() , TrainDetailActivity.class);
				intent.putExtra("lesson_id" , courseBean.getLessonId());
				intent.putExtra("1" , "1");
				getContext().startActivity(intent);
			}
		});
		// Each binding re-enables the button and sets it invisible, so no earlier item's state
		// carries over into this reused holder.
		continuePractice.setEnabled(true);
		continuePractice.setVisibility(View.INVISIBLE);
		// With an empty train time, the text view is cleared.
		if (!TextUtils.isEmpty(courseBean.getTrainTime())) {
			String trainTimesValue = String.format(getContext().getResources().getString(R.string.train_times),
					courseBean.getTrainTime());
			trainTimes.setText(trainTimesValue);
		} else {
			trainTimes.setText("");
		}
	}
}
