/*
 * Turns each banner into one tappable picture page and sends a tap to openBanner, which picks
 * where to go by comparing the banner's relatedType, as text, with the AllBannerBean type
 * constants. Most types start an activity or an ActivityUtils helper straight away. A video banner
 * starts a getVideoClipsInfo request instead, and the player opens only when mHandler gets a good
 * reply. The adapter keeps the list reference it was given, so getCount and getView read that list
 * as it stands when they are called.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.bean.AllBannerBean;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.sect.ui.SectDetailActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.widget.browser.BrowserActivity;
import com.jalbetro.onehit.widget.carousel.StaticPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video home's banner carousel: one picture page per AllBannerBean. A tap opens what the
 * banner's relatedType names: a lesson, an ad page, a sect, a sect's lesson, a training package,
 * an article or a clip (fetched by its id first); other types ignore the tap.
 */
public class TopRecommendAdapter extends StaticPagerAdapter {

    private BaseActivity mActivity;
    private List<AllBannerBean> mList;
    /**
     * The what code passed with the clip request; mHandler does not check it, so every message it
     * gets is treated as the clip reply.
     */
    private static final int GET_VIDEO_INFO = 0;

    public TopRecommendAdapter(BaseActivity activity, List<AllBannerBean> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Final so the click listener below can capture it, which ties each page to its own
        // banner.
        final AllBannerBean bean = mList.get(position);
        SimpleDraweeView imageView = pictureView(mActivity, bean.getPicture());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner(bean);
            }
        });
        return imageView;
    }

    private void openBanner(AllBannerBean bean) {
        // String.valueOf gives text whatever getRelatedType returns, so each branch compares text
        // with equals. A type that matches no constant falls through every branch, and the tap
        // does nothing.
        String type = String.valueOf(bean.getRelatedType());
        Intent intent = new Intent();
        // Plain lessons and sect lessons both open TrainDetailActivity with the lesson id; only
        // the sect lesson also sends its course id as sect_course_id.
        if (AllBannerBean.TYPE_LESSON.equals(type) || AllBannerBean.TYPE_SECT_LESSON.equals(type)) {
            intent.setClass(mActivity, TrainDetailActivity.class);
            intent.putExtra("lesson_id", bean.getLessonId());
            intent.putExtra("1", "1");
            if (AllBannerBean.TYPE_SECT_LESSON.equals(type)) {
                intent.putExtra("sect_course_id", bean.getCourseId());
            }
            mActivity.startActivity(intent);
        } else if (AllBannerBean.TYPE_AD.equals(type)) {
            intent.setClass(mActivity, BrowserActivity.class);
            intent.putExtra(BrowserActivity.INTRE_URL, bean.getUrl());
            intent.putExtra(BrowserActivity.INTRE_TITLE, bean.getAdvertTitle());
            mActivity.startActivity(intent);
        } else if (AllBannerBean.TYPE_SIMPLE_SECT.equals(type)) {
            intent.setClass(mActivity, SectDetailActivity.class);
            // A simple sect banner reuses the course id field as the sect id.
            intent.putExtra(SectDetailActivity.SECTID, bean.getCourseId());
            mActivity.startActivity(intent);
        } else if (AllBannerBean.TYPE_PACKAGE.equals(type)) {
            // Packages and articles open through ActivityUtils helpers that take the banner's id;
            // the article helper also gets an empty string as its third argument.
            ActivityUtils.jumpPracticeGetherDetailActivity(mActivity, bean.getPackageId());
        } else if (AllBannerBean.TYPE_NEWS.equals(type)) {
            ActivityUtils.goNewsDetailActivity(mActivity, bean.getArticleId(), "");
        } else if (AllBannerBean.TYPE_VIDEO.equals(type)) {
            // A video banner holds only a clip id, so the clip's details are fetched first, and
            // mHandler opens the player once they arrive.
            Map<String, String> map = new HashMap<String, String>();
            map.put("videoClipsId", bean.getVideoClipsId());
            PracticeHomeResuest.getInstance().getVideoClipsInfo(map, mHandler, GET_VIDEO_INFO);
        }
    }

    /**
     * The clip of a video banner: code "1" carries it as data, and it is played as a home row is.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply text arrives in msg.obj. A code other than "1" is dropped without any
            // message, so the tap seems to do nothing.
            String response = msg.obj.toString();
            if ("1".equals(MyJsonUtils.getJsonValue("code", response))) {
                String data = (String) MyJsonUtils.getJsonValue("data", response);
                VideoListBean videoListBean = new PaserJson<VideoListBean>().getBean(data, VideoListBean.class);
                // If parsing yields no bean, nothing opens.
                if (videoListBean != null) {
                    ActivityUtils.goOneHitVideoActivity(mActivity, videoListBean, "OneHitViedeo");
                }
            }
        }
    };

    @Override
    public int getCount() {
        // An empty list gives the carousel no pages.
        return mList.size();
    }
}
