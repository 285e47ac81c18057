package com.jalbetro.onehit.practice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.bean.AllBannerBean;
import com.jalbetro.onehit.widget.carousel.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The practice tab's "today" banner (shown when nobody is logged in): one picture page per
 * AllBannerBean it holds. The practice tab hands it no list, so it starts and stays empty.
 */
public class TodayRecommendAdapter extends StaticPagerAdapter {

    private Activity mActivity;
    private List<AllBannerBean> mList = new ArrayList<>();

    public TodayRecommendAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        AllBannerBean bean = mList.get(position);
        SimpleDraweeView imageView = pictureView(mActivity, bean.getPicture());
        return imageView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
