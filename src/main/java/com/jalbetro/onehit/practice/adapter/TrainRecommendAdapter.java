/*
 * Carousel pages for recommendation banners. Each page is the picture view that
 * StaticPagerAdapter's pictureView builds from one AllBannerBean's picture. The list is held by
 * reference, so the page count and contents follow whatever the caller has put in it.
 */
package com.jalbetro.onehit.practice.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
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
        // The position must be below getCount, which is the current size of the shared list.
        AllBannerBean bean = mList.get(position);
        SimpleDraweeView imageView = pictureView(mActivity, bean.getPicture());
        return imageView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
