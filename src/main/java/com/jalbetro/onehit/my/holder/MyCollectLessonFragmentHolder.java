/*
 * Binds one collected lesson to a row of item_practice_detali. The constructor looks up each view
 * once through $, and setData fills the cover, lesson name, difficulty, sect name and duration,
 * hides the play icon and hooks a click on the row root. The click opens TrainDetailActivity for
 * the lesson id through the activity passed in.
 */
package com.jalbetro.onehit.my.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.bean.TrainingPackageDetailBean;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyCollectLessonFragmentHolder extends BaseViewHolder<TrainingPackageDetailBean> {

    private TextView lessonName;
    private SimpleDraweeView simpleDraweeView;
    private TextView tvTrickName;
    private TextView tvDrill;
    private ImageView iv_play;
    private BaseActivity mActivity;
    private LinearLayout item_root;
    private TextView item_grade_name;

    public MyCollectLessonFragmentHolder(ViewGroup view, BaseActivity mActivity) {
        super(view, R.layout.item_practice_detali);
        this.mActivity = mActivity;
        lessonName = $(R.id.item_title);
        simpleDraweeView = $(R.id.my_avatar);
        tvTrickName = $(R.id.item_tag);
        tvDrill = $(R.id.item_time);
        iv_play = $(R.id.iv_play);
        item_root = $(R.id.item_root);
        item_grade_name = $(R.id.item_grade_name);

    }

    @Override
    public void setData(final TrainingPackageDetailBean data) {
        super.setData(data);
        // An empty picture falls back to the default avatar; any other value is parsed as a URI
        // for the drawee view.
        if (TextUtils.isEmpty(data.getPicture())) {
            simpleDraweeView.setImageResource(R.mipmap.my_default_avatar);
        } else {
            simpleDraweeView.setImageURI(Uri.parse(data.getPicture()));
        }
        lessonName.setText(data.getLessonName());
        item_grade_name.setText(data.getDifficuteName());
        tvTrickName.setText(data.getSectsName());
        // The duration is shown with 分钟 appended, so 30 shows as "30分钟".
        tvDrill.setText(data.getDuration()+"分钟");
        iv_play.setVisibility(View.GONE);
        // The listener is set again on every bind so a recycled row opens the lesson it now shows.
        item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(data);
            }
        });
    }

    /**
     * Puts the lesson id under "lesson_id" plus a fixed "1" extra, then starts the detail screen
     * from the stored activity.
     */
    private void click(TrainingPackageDetailBean data) {
        Intent intent = new Intent(this.mActivity, TrainDetailActivity.class);
        intent.putExtra("lesson_id",data.getLessonId());
        intent.putExtra("1","2");
        mActivity.startActivity(intent);
    }

}
