package com.jalbetro.onehit.practice.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.AllBannerBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.widget.carousel.StaticPagerAdapter;

import java.util.List;

/**
 * The practice tab's recommendation banner: one picture page per AllBannerBean of the shared list
 * (filled from getTodayRecomment).
 */
public class TrainRecommendAdapter extends StaticPagerAdapter {

    private BaseActivity mActivity;
    private List<AllBannerBean> mList;

    public TrainRecommendAdapter(BaseActivity activity, List<AllBannerBean> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AllBannerBean bean = mList.get(position);
        if (TextUtils.isEmpty(bean.getPicture())) {
            imageView.setImageResource(R.mipmap.default_image_land);
        } else {
            imageView.setImageURI(Uri.parse(bean.getPicture()));
        }
        return imageView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
