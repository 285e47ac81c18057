/*
 * Binds one lesson row from a NewsLessonBean (cover picture, lesson name, sect name and duration)
 * and opens TrainDetailActivity for that lesson when the row is tapped.
 */
package com.jalbetro.onehit.runescape.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NewsLessonBean;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class NewsTrainHolder extends BaseViewHolder<NewsLessonBean> {
    private TextView lessonName; //课程名称
    private com.facebook.drawee.view.SimpleDraweeView simpleDraweeView; //课程封面
    private TextView tvTrickName; //招式名称
    private TextView tvDrill; //训练时间
    private LinearLayout rlClick;

    public NewsTrainHolder(ViewGroup view) {
        // Uses item_practice_detali; the row root item_root is the click target.
        super(view, R.layout.item_practice_detali);
        lessonName = $(R.id.item_title);
        simpleDraweeView = $(R.id.my_avatar);
        tvTrickName = $(R.id.item_tag);
        tvDrill = $(R.id.item_time);
        rlClick = $(R.id.item_root);
    }

    @Override
    public void setData(NewsLessonBean data) {
        super.setData(data);
        // A missing picture sets the placeholder explicitly, so a reused row does not keep the
        // previous lesson's cover.
        if (TextUtils.isEmpty(data.getPicture())) {
            simpleDraweeView.setImageResource(R.mipmap.default_image_land);
        } else {
            Uri uri = Uri.parse(data.getPicture());
            simpleDraweeView.setImageURI(uri);
        }
        lessonName.setText(data.getLessonName());
        tvTrickName.setText(data.getSectsName());
        // The duration gets a minutes suffix; for example, 30 becomes "30分钟".
        tvDrill.setText(data.getDuration()+"分钟");
        rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               click(data);
            }
        });

    }

    /**
     * Passes only the lesson id, under the key lesson_id, which TrainDetailActivity has to read
     * under that same key.
     */
    private void click(NewsLessonBean data){
        Intent intent=new Intent(getContext(), TrainDetailActivity.class);
        intent.putExtra("lesson_id",data.getLessonId());
        getContext().startActivity(intent);
    }
}
