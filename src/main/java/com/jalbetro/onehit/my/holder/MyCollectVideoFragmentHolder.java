/*
 * Binds one collected video to the same item_practice_detali layout the lesson rows use, with
 * title, memo and video time as text. When a picture is present, Glide loads it as a circle; when
 * it is absent, the default avatar is used. The grade label and play icon are hidden for every
 * video row.
 */
package com.jalbetro.onehit.my.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.widget.GlideCircleTransform;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.umeng.socialize.utils.DeviceConfig;

public class MyCollectVideoFragmentHolder extends BaseViewHolder<VideoListBean> {

    private TextView lessonName;
    private ImageView simpleDraweeView;
    private TextView tvTrickName;
    private TextView tvDrill;
    private ImageView iv_play;
    private BaseActivity mActivity;
    private LinearLayout item_root;
    private TextView item_grade_name;

    public MyCollectVideoFragmentHolder(ViewGroup view, BaseActivity mActivity) {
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
    public void setData(final VideoListBean data) {
        super.setData(data);
        if (TextUtils.isEmpty(data.getPicture())) {
            simpleDraweeView.setImageResource(R.mipmap.my_default_avatar);
        } else {
            // A placeholder and an error image are both set, so the view shows the portrait icon
            // while loading or when the load fails.
            Glide.with(mActivity)
                    .load(data.getPicture())
                    .placeholder(mActivity.getResources().getDrawable(R.mipmap.user_portrait_icon))
                    .error(mActivity.getResources().getDrawable(R.mipmap.user_portrait_icon))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(DeviceConfig.context)})
                    .into(simpleDraweeView);
        }
        lessonName.setText(data.getTitle());
        // Hidden because a video row has no grade to show.
        item_grade_name.setVisibility(View.GONE);
        tvTrickName.setText(data.getMemo());
        tvDrill.setText(data.getVideoTime());
        iv_play.setVisibility(View.GONE);
    }

}
