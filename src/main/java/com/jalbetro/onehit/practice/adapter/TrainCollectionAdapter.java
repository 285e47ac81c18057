/*
 * Builds the pages of a carousel of training packages. Each page is a full-size, center-cropped
 * image of one package cover. When the cover picture is empty, the page shows a bundled landscape
 * image instead. A tap on a page opens PracticeGetherDetailActivity for that package. The list is
 * held by reference and not copied, so getCount and getView read whatever the caller's list holds
 * at that moment.
 */
package com.jalbetro.onehit.practice.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.practice.ui.PracticeGetherDetailActivity;
import com.jalbetro.onehit.widget.carousel.StaticPagerAdapter;

import java.util.List;

/**
 * The practice tab's training package banner: one cover page per package of the shared list
 * (filled from getTrainingPackage); a tap opens that package.
 */
public class TrainCollectionAdapter extends StaticPagerAdapter {

    private BaseActivity mActivity;
    private List<TrainingPackageListBean> mList;

    public TrainCollectionAdapter(BaseActivity activity, List<TrainingPackageListBean> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Declared final so the click listener below can still read this position's bean after
        // getView returns.
        final TrainingPackageListBean bean = mList.get(position);
        // TextUtils.isEmpty covers both null and "", so either case shows the default image and no
        // empty URI is parsed.
        if (TextUtils.isEmpty(bean.getPicture())) {
            imageView.setImageResource(R.mipmap.default_image_land);
        } else {
            imageView.setImageURI(Uri.parse(bean.getPicture()));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PracticeGetherDetailActivity.class);
                // The package id is passed under the extra key INTRA_ACTION, so the detail screen
                // must read that same key.
                intent.putExtra("INTRA_ACTION", bean.getId());
                mActivity.startActivity(intent);
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
