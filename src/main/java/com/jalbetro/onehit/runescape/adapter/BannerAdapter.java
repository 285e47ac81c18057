/*
 * Supplies carousel pages for daily recommendations. Each page is a freshly created full-size,
 * center-cropped image view showing the recommendation's picture, loaded from the configured file
 * path plus the picture name. A tap opens a screen chosen by the related type: "1" a training
 * lesson, "2" a dynamic detail, "3" the in-app browser with the item's URL, and "4" a topic. Any
 * other type does nothing. New data arrives through setAdDatas, which notifies the pager.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DailyRecommendBean;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.widget.browser.BrowserActivity;
import com.jalbetro.onehit.widget.carousel.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {

    private List<DailyRecommendBean> mAdDatas;
    private Context mContext;

    public BannerAdapter(Context context) {
        mAdDatas = new ArrayList<>();
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy. The list held before is emptied first,
     * unless it is the same list.
     */
    public void setAdDatas(List<DailyRecommendBean> adDatas) {
        if (mAdDatas != adDatas) {
            mAdDatas.clear();
        }
        mAdDatas = adDatas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The modulo maps positions past the end back into the list, for example position 7 with 3
        // items shows item 1. getCount returns the list size, so an empty list requests no page.
        final DailyRecommendBean dailyRecommendBean = mAdDatas.get(position % mAdDatas.size());
        // The full URL is built before the empty check but is used only when the picture is
        // non-empty.
        String imageUrl = AppConfig.getUrlByName("filePath") + dailyRecommendBean.getPicture();
        if (TextUtils.isEmpty(dailyRecommendBean.getPicture())) {
            imageView.setImageResource(R.mipmap.default_image_land);
        } else {
            Uri uri = Uri.parse(imageUrl);
            imageView.setImageURI(uri);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each comparison puts the constant first, so a null related type falls through
                // every branch without an exception.
                if ("1".equals(dailyRecommendBean.getRelatedType())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TrainDetailActivity.class);
                    intent.putExtra("lesson_id", dailyRecommendBean.getId());
                    intent.putExtra("1", "2");
                    mContext.startActivity(intent);
                } else if ("3".equals(dailyRecommendBean.getRelatedType())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, BrowserActivity.class);
                    intent.putExtra("INTRE_URL", dailyRecommendBean.getUrl());
                    // Only the browser launch adds FLAG_ACTIVITY_NEW_TASK. The other branches
                    // start their activity with the context as given.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if ("2".equals(dailyRecommendBean.getRelatedType())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SinglePicDynamicDetailActivity.class);
                    intent.putExtra("dynamicId", dailyRecommendBean.getId());
                    mContext.startActivity(intent);
                } else if ("4".equals(dailyRecommendBean.getRelatedType())) {
                    ActivityUtils.openTopicActivity(mContext, dailyRecommendBean.getId());
                }
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        // The count is the plain list size, so the wrap in getView only matters if the pager asks
        // for a position beyond it.
        return mAdDatas.size();
    }
}
