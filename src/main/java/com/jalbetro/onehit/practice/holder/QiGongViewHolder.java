/*
 * Binds a SectBean to a qigong row in the my-train list. The constructor finds the image, name,
 * chapter and continue button views, and setData sets the course name and chapter name texts from
 * the bean.
 */
package com.jalbetro.onehit.practice.holder;

import android.support.v7.widget.AppCompatButton;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class QiGongViewHolder extends BaseViewHolder< SectBean > {
	private CircleImageView courseImg;
	private TextView courseName;
	private TextView courseChapter;
	private AppCompatButton continuePractice;

	public QiGongViewHolder(ViewGroup parent) {
		super(parent , R.layout.item_my_train_qigong);
		courseImg = $(R.id.course_img);
		courseName = $(R.id.course_name);
		courseChapter = $(R.id.course_chapter);
		continuePractice = $(R.id.item_practice_course_continue);
	}

	@Override
	public void setData(final SectBean sectBean) {
		courseName.setText(sectBean.getCourseName());
		courseChapter.setText(sectBean.getChapterName());
	}
}
