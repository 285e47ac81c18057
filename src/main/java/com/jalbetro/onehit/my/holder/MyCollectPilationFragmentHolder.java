/*
 * Binds one collected training package to a practice_list_item row: collect count, cover image,
 * memo and name. The bottom view's visibility depends on the adapter position, and a click on
 * rl_click opens the package detail screen for the package id.
 */
package com.jalbetro.onehit.my.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyCollectPilationFragmentHolder extends BaseViewHolder<TrainingPackageListBean> {

    private TextView tv_collect;
    private SimpleDraweeView simpleDraweeView;
    private TextView tv_title;
    private TextView tv_detail;
    private RelativeLayout rl_click;
    private View viewBottom;


    private BaseActivity mActivity;

    public MyCollectPilationFragmentHolder(ViewGroup view, BaseActivity mActivity) {
        super(view, R.layout.practice_list_item);
        this.mActivity = mActivity;
        tv_collect = $(R.id.tv_collect_count);
        simpleDraweeView = $(R.id.iv_cover);
        tv_title = $(R.id.tv_practice_title);
        tv_detail = $(R.id.tv_detail);
        rl_click = $(R.id.rl_click);
        viewBottom = $(R.id.bottom_view);
    }

    @Override
    public void setData(final TrainingPackageListBean data) {
        super.setData(data);
        // The bottom view is hidden only on the row at position 0 and shown on every other row.
        if (getPosition() == 0) {
            viewBottom.setVisibility(View.GONE);
        } else {
            viewBottom.setVisibility(View.VISIBLE);
        }
        // The count is shown with 人收藏 appended, so 12 shows as "12人收藏".
        tv_collect.setText(data.getCollectTotal() + "人收藏");
        // An empty picture uses the landscape default image instead of a URI.
        if (TextUtils.isEmpty(data.getPicture())) {
            simpleDraweeView.setImageResource(R.mipmap.default_image_land);
        } else {
            simpleDraweeView.setImageURI(Uri.parse(data.getPicture()));
        }

        // The listener is set again on each bind so a recycled row opens the package it now shows.
        rl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(data);
            }
        });
        tv_detail.setText(data.getMemo());
        tv_title.setText(data.getName());
    }

    private void click(TrainingPackageListBean data) {
        //训练包id
        ActivityUtils.jumpPracticeGetherDetailActivity(mActivity, data.getId());
    }


}
