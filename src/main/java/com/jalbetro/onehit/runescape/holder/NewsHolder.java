/*
 * Binds one article row in a list. setData fills in the title, category and release time, an
 * optional cover and intro, and the like, comment and lesson counts from a NewsBean, then attaches
 * click handlers to those views. The handlers open other screens through ActivityUtils. The lesson
 * and comment areas open a detail screen with a mode string, the text area and external icon open
 * a browser screen only when the item has a source URL, and the cover opens a photo viewer. The
 * like area flips the like state on the bean and the views at once, then sends the change through
 * HomeRequest; with no user it shows a login dialog instead.
 */
package com.jalbetro.onehit.runescape.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsHolder extends BaseViewHolder<NewsBean> {

    private BaseActivity mActivity;
    private List<NewsBean> mData = new ArrayList<>();
    private TextView newsTitle;
    private TextView newsTag;
    private TextView newsTime;
    private TextView newsIntro;
    private SimpleDraweeView coverView;
    private RelativeLayout clickIntroEvent; //文章内容区域
    private ImageView newsClickExternal; //跳转外部文章
    private ImageView newsIconCourses; //课程
    private ImageView newsIconLike; //点赞
    private ImageView newsIconComment; //评论
    private TextView newsTextCourses;
    private TextView newsTextLikeCount;
    private TextView newsTextCommentCount;
    /**
     * User given at construction; a null value is treated as not logged in and blocks liking.
     */
    private UserBean mUserBean;
    private LinearLayout likeView;
    private LinearLayout commentView;
    /**
     * One-element list holding the cover URL, rebuilt on each cover click and handed to the photo
     * viewer.
     */
    private ArrayList url;

    public NewsHolder(ViewGroup view, BaseActivity activity, List<NewsBean> data, UserBean userBean) {
        // Inflates item_leave_message; every view lookup below relies on the ids in that layout.
        super(view, R.layout.item_leave_message);
        mActivity = activity;
        mData = data;
        mUserBean = userBean;
        newsTitle = $(R.id.tv_news_item_title);
        newsTag = $(R.id.item_tag);
        newsTime = $(R.id.tv_item_time);
        newsIntro = $(R.id.tv_item_intro);
        coverView = $(R.id.sd_view);
        clickIntroEvent = $(R.id.rl_top_click);
        newsClickExternal = $(R.id.iv_click_external);
        newsIconCourses = $(R.id.iv_courses_count);
        newsIconLike = $(R.id.iv_like_count);
        newsIconComment = $(R.id.iv_comment_count);
        newsTextCourses = $(R.id.like_courses_count);
        newsTextLikeCount = $(R.id.tv_like_count);
        newsTextCommentCount = $(R.id.tv_comment_count);
        likeView = $(R.id.ll_center_view);
        commentView = $(R.id.ll_right_view);
    }

    @Override
    public void setData(NewsBean data) {
        super.setData(data);
        // An empty or null cover hides the image view so the row collapses, instead of leaving an
        // empty frame.
        if (TextUtils.isEmpty(data.getCover())) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(data.getCover());
            coverView.setImageURI(uri);
        }
        if (TextUtils.isEmpty(data.getMemo())) {
            newsIntro.setVisibility(View.GONE);
        } else {
            newsIntro.setVisibility(View.VISIBLE);
            newsIntro.setText(data.getMemo());
        }
        // Only the value 1 counts as liked; any other value gets the unliked icon.
        if (data.getIsLaud() == 1) {
            newsIconLike.setImageResource(R.mipmap.like_lakeblue);
        } else {
            newsIconLike.setImageResource(R.mipmap.like_n_light);
        }
        // The lesson icon and count appear together only for a positive total; zero or a negative
        // total hides both.
        if (data.getLessonTotal() > 0) {
            newsTextCourses.setVisibility(View.VISIBLE);
            newsIconCourses.setVisibility(View.VISIBLE);
            newsTextCourses.setText(String.valueOf(data.getLessonTotal()));
        } else {
            newsIconCourses.setVisibility(View.GONE);
            newsTextCourses.setVisibility(View.GONE);
        }
        newsTextLikeCount.setText(String.valueOf(data.getLaudTotal()));
        newsTextCommentCount.setText(String.valueOf(data.getCommentTotal()));
        newsTag.setText(data.getCategoryName());
        newsTitle.setText(data.getTitle());
        // The release time reaches DateFormatUtils as its String form, whatever type the bean
        // stores it as.
        newsTime.setText(DateFormatUtils.getStandardDate(String.valueOf(data.getReleaseTime())));
        // Listeners are set again on every bind because the holder is reused; each anonymous
        // listener captures the current data, so a click acts on the item bound last.
        newsIconCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goTaleActivity(mActivity, data, "lession");
            }
        });
        clickIntroEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a source URL the click does nothing.
                if (!TextUtils.isEmpty(data.getSourceUrl())) {
                    ActivityUtils.goBrowserActivity(mActivity, "news", data);
                }
            }
        });
        newsClickExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getSourceUrl())) {
                    ActivityUtils.goBrowserActivity(mActivity, "news", data);
                }
            }
        });
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list on each click keeps exactly one entry, the current cover URL.
                url = new ArrayList<>();
                url.add(data.getCover());
                ActivityUtils.startDargPhotoActivity(mActivity, coverView, url);
                // Passing 0, 0 turns off the default window transition animation for the photo
                // screen.
                mActivity.overridePendingTransition(0, 0);
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goTaleActivity(mActivity, data, "comment");
            }
        });

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user means not logged in.
                if (mUserBean != null) { //登录成功下点赞
                    // The bean and views are updated before any request is sent. For example,
                    // liked with a total of 5 becomes unliked with 4. The change stays on the
                    // bean, so rebinding the same item later shows the new state.
                    if (data.getIsLaud() == 1) {
                        data.setIsLaud(0);
                        data.setLaudTotal(data.getLaudTotal() - 1);
                        newsIconLike.setImageResource(R.mipmap.like_n_light);
                        newsTextLikeCount.setText(String.valueOf(data.getLaudTotal()));
                    } else {
                        data.setIsLaud(1);
                        data.setLaudTotal(data.getLaudTotal() + 1);
                        newsTextLikeCount.setText(String.valueOf(data.getLaudTotal()));
                        newsIconLike.setImageResource(R.mipmap.like_lakeblue);
                    }
                    // The same call is sent whichever way the toggle went, so it serves both like
                    // and unlike.
                    laudArtical(data.getId());
                } else {
                    NotLoginDialog notLoginDialog = new NotLoginDialog(mActivity, "");
                    notLoginDialog.show();
                }
            }
        });

    }

    //对文章或话题点赞
    private void laudArtical(String taleId) {
        // Builds the parameters from the article id plus the token that TokenUtil adds, then hands
        // them to the shared HomeRequest instance; no reply is read here.
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", taleId);
        TokenUtil.setParamToken(mActivity, params);
        HomeRequest.getInstance().laudArtical(params);
    }
}
