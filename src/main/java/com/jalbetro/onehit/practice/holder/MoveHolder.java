/*
 * Binds a CourseBean to a move row and opens TrainDetailActivity with the lesson id when the row
 * is tapped. Image, name, sect, difficulty and duration are filled the same way as in
 * CourseViewHolder, except that the format strings come from the application context rather than
 * the holder's. The weapon text and the divider are chosen per item. The value "2" sent under
 * extra key "1" differs from the "1" that CourseViewHolder sends.
 */
package com.jalbetro.onehit.practice.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.common.OneHitApplication;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MoveHolder extends BaseViewHolder< CourseBean > {
	private CircleImageView courseImg;
	private TextView courseName;
	private TextView level;
	private TextView time;
	private TextView weapon;
	private TextView sect;
	private View divider;
	private RelativeLayout rl;

	public MoveHolder(ViewGroup parent) {
		super(parent , R.layout.item_move);
		rl = $(R.id.item_rl);
		courseImg = $(R.id.course_img);
		courseName = $(R.id.course_name);
		level = $(R.id.course_level);
		time = $(R.id.course_time);
		weapon = $(R.id.course_weapon);
		sect = $(R.id.course_sect);
		divider = $(R.id.divider);
	}

	@Override
	public void setData(final CourseBean bean) {
		String url = AppConfig.getUrlByName("filePath") + bean.getPicture();
		ImageLoader.getInstance().displayImage(url , courseImg);
		courseName.setText(bean.getLessonName());
		String difficulty = String.format(OneHitApplication.getContext().getResources().getString(R.string
						.course_difficulty),
				bean.getDifficute());
		level.setText(difficulty);
		String time1 = String.format(OneHitApplication.getContext().getResources().getString(R.string.course_time),
				bean.getDuration());
		time.setText(time1);
		// A weapon value of "0" clears the weapon text; any other value is shown as is.
		if (!"0".equals(bean.getWeapon())) {
			weapon.setText(bean.getWeapon());
		} else {
			weapon.setText("");
		}
		sect.setText(bean.getSectsName());
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext() , TrainDetailActivity.class);
				intent.putExtra("lesson_id" , bean.getLessonId());
				intent.putExtra("1" , "2");
				getContext().startActivity(intent);
			}
		});
		// Only an isLast of exactly "1" hides the divider, and INVISIBLE keeps its space in the
		// layout; any other value, null included, shows it, since TextUtils.equals accepts null.
		if (TextUtils.equals("1" , bean.getIsLast())) {
			divider.setVisibility(View.INVISIBLE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
	}
}
