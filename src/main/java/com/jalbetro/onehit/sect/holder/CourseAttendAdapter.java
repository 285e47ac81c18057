/*
 * Binds one lesson to a course row and picks one of three states from the lesson's studyOrNo
 * string. With "2" the row is locked behind a cover and has no click action. With "0" it shows as
 * done, and the whole row opens TrainDetailActivity. Any other value shows a continue button that
 * opens the same activity. Views are looked up once when the holder is built and reconfigured on
 * each setData, so every branch sets icon, button and cover visibility, clickability and
 * background again.
 */
package com.jalbetro.onehit.sect.holder;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectCourseBean;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CourseAttendAdapter extends BaseViewHolder<SectCourseBean.LessionBean.ListBean> {
    // course_item
    private RelativeLayout rl = $(R.id.item_rl);
    private ImageView courseImg = $(R.id.course_img);
    private TextView courseNumber = $(R.id.course_number);
    private TextView courseName = $(R.id.course_name);
    private TextView courseLevel = $(R.id.course_level);
    private TextView courseTime = $(R.id.course_time);
    private TextView courseStatus;
    private ImageView statusIcon = $(R.id.status_icon);
    private AppCompatButton continueBtn = $(R.id.continue_course);
    private RelativeLayout cover = $(R.id.item_cover);

    public CourseAttendAdapter(ViewGroup parent) {
        super(parent, R.layout.item_course_train);


    }

    @Override
    public void setData(final SectCourseBean.LessionBean.ListBean bean) {
        courseName.setText(bean.getLessonName());
        courseNumber.setText(bean.getSort());
        // The duration is formatted into the course_time string resource, so that resource's
        // placeholder must fit the duration's type.
        courseTime.setText(String.format(getContext().getString(R.string.course_time), bean.getDuration()));
        courseLevel.setText(bean.getDifficuteName());
        if (bean.getStudyOrNo().equals("2")) {
            courseNumber.setTextColor(getContext().getResources().getColor(R.color.app_content_text_color));
            statusIcon.setImageResource(R.mipmap.locked);
            statusIcon.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            // Row clicks are turned off here; the lock shows only through the cover, the locked
            // icon and the light background.
            rl.setClickable(false);
            rl.setBackgroundResource(R.color.light);
        } else {
            courseNumber.setTextColor(getContext().getResources().getColor(R.color.default_item_second_level_textcolor_green));
            if (bean.getStudyOrNo().equals("0")) {
                statusIcon.setImageResource(R.mipmap.done);
                statusIcon.setVisibility(View.VISIBLE);
                continueBtn.setVisibility(View.GONE);
                cover.setVisibility(View.INVISIBLE);
                rl.setClickable(true);
                // Opening the detail screen passes the lesson id, the course lesson id, and a
                // fixed "1" extra under key "1".
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TrainDetailActivity.class);
                        intent.putExtra("lesson_id",bean.getLessonId());
                        intent.putExtra("sect_course_id", bean.getCourseLessonId());
                        intent.putExtra("1","1");
                        getContext().startActivity(intent);
                    }
                });
                rl.setBackgroundResource(R.color.item_course_finish);
            } else {
                rl.setBackgroundResource(R.color.item_begin_bg);
                statusIcon.setVisibility(View.GONE);
                continueBtn.setVisibility(View.VISIBLE);
                cover.setVisibility(View.INVISIBLE);
                rl.setClickable(false);
                // In this state only the button reacts, since the row itself is set unclickable
                // above.
                continueBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TrainDetailActivity.class);
                        intent.putExtra("lesson_id",bean.getLessonId());
                        intent.putExtra("1","1");
                        // Unlike the done branch, the course lesson id is added only when present,
                        // so this extra may be absent.
                        if(bean.getCourseLessonId()!=null){
                            intent.putExtra("sect_course_id", bean.getCourseLessonId());
                        }
                        getContext().startActivity(intent);
                    }
                });

            }
        }
    }
}
