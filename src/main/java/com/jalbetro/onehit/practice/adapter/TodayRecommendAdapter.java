package com.jalbetro.onehit.practice.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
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
