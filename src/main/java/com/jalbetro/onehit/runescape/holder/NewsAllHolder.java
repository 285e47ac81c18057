/*
 * Binds a NewsBean into an item_leave_message row showing title, category, release time, optional
 * cover and intro, like and comment counts, and a lesson counter. setData sets every view's
 * visibility on each bind, so recycled rows carry nothing over. It then attaches listeners that
 * open the browser, the photo viewer or the tale screen through the given activity. Liking toggles
 * the bean and the views at once and then sends the article id with the user token through
 * HomeRequest. A null user bean blocks liking and shows a hint instead.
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
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsAllHolder extends BaseViewHolder<NewsBean> {
    private TextView newsTitle;
    private TextView newsTag;
    private TextView newsTime;
    private TextView newsIntro;
    private RelativeLayout clickIntroEvent;
    private SimpleDraweeView coverView;
    private View bottomLine,topLine;
    private ImageView newsClickExternal;
    private List<NewsBean> mData = new ArrayList<>();
    private BaseActivity mActivity;
    private LinearLayout likeView,commentView;
    private TextView newsTextLikeCount, newsTextCommentCount;
    private ImageView newsIconLike, newsIconComment,newsIconCourses;
    private ArrayList<String> url;
    /**
     * Logged-in user passed in by the adapter; the like handler treats null as logged out.
     */
    private  UserBean muserBean;
    private TextView newsTextCourses;

    public NewsAllHolder(ViewGroup view, BaseActivity activity, List<NewsBean> list, UserBean userBean) {
        super(view, R.layout.item_leave_message);
        mActivity = activity;
        mData = list;
        muserBean=userBean;
        newsTitle = (TextView) $(R.id.tv_news_item_title);
        newsTag = (TextView) $(R.id.item_tag);
        newsTime = (TextView) $(R.id.tv_item_time);
        newsIntro = (TextView) $(R.id.tv_item_intro);
        coverView = (SimpleDraweeView) $(R.id.sd_view);
        clickIntroEvent = (RelativeLayout) $(R.id.rl_top_click);
        newsClickExternal = (ImageView) $(R.id.iv_click_external);

        newsIconCourses = (ImageView) $(R.id.iv_courses_count);
        newsIconLike = (ImageView) $(R.id.iv_like_count);
        newsIconComment = (ImageView) $(R.id.iv_comment_count);

        newsTextCourses = (TextView) $(R.id.like_courses_count);
        newsTextLikeCount = (TextView) $(R.id.tv_like_count);
        newsTextCommentCount = (TextView) $(R.id.tv_comment_count);
        bottomLine=  $(R.id.view_bottom_line);
        topLine=  $(R.id.line_top);
        likeView=$(R.id.ll_center_view);
        commentView=$(R.id.ll_right_view);
    }

    @Override
    public void setData(final NewsBean data) {
        super.setData(data);
        // Hide the bottom line on the first item
        if (getPosition()==0 ){
            bottomLine.setVisibility(View.GONE);
        }else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        // The top line is hidden on every bind, whatever the position.
        topLine.setVisibility(View.GONE);

        // An empty cover or memo hides its view instead of leaving the image or text of the row
        // this holder showed before.
        if (TextUtils.isEmpty(data.getCover())) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            coverView.setImageURI(Uri.parse(data.getCover()));
        }
        if (TextUtils.isEmpty(data.getMemo())) {
            newsIntro.setVisibility(View.GONE);
        } else {
            newsIntro.setVisibility(View.VISIBLE);
            newsIntro.setText(data.getMemo());
        }
        // Only isLaud equal to 1 counts as liked; any other value shows the unliked icon.
        if (data.getIsLaud() == 1) {
            newsIconLike.setImageResource(R.mipmap.like_lakeblue);
        } else {
            newsIconLike.setImageResource(R.mipmap.like_n_light);
        }
        newsTextLikeCount.setText(String.valueOf(data.getLaudTotal()));
        newsTextCommentCount.setText(String.valueOf(data.getCommentTotal()));
        // The lesson icon and count appear only when the total is above zero; a total of 0 hides
        // both.
        if (data.getLessonTotal() > 0) {
            newsTextCourses.setVisibility(View.VISIBLE);
            newsIconCourses.setVisibility(View.VISIBLE);
            newsTextCourses.setText(String.valueOf(data.getLessonTotal()));
        } else {
            newsIconCourses.setVisibility(View.GONE);
            newsTextCourses.setVisibility(View.GONE);
        }
        newsTag.setText(data.getCategoryName());
        newsTitle.setText(data.getTitle());
        newsTime.setText(DateFormatUtils.getStandardDate(String.valueOf(data.getReleaseTime())));

        // The listener is also attached for a total of zero, but a GONE icon cannot be tapped, so
        // it only responds when the total is above zero.
        if (data.getLessonTotal() >= 0) {
            newsIconCourses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.goTaleActivity(mActivity, data, "lession");
                }
            });
        }
        // The title area and the external icon act alike; each click checks the source URL at
        // click time and does nothing when it is empty.
        clickIntroEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(data.getSourceUrl()))
                    ActivityUtils.goBrowserActivity(mActivity, "news", data);
            }
        });
        newsClickExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(data.getSourceUrl()))
                    ActivityUtils.goBrowserActivity(mActivity, "news", data);
            }
        });



        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh one-element list is built on each tap and handed to the photo viewer
                // with the cover view; the zero transition resources turn off the default activity
                // animation.
                url = new ArrayList<>();
                url.add(data.getCover());
                ActivityUtils.startDargPhotoActivity(mActivity, coverView, url);
                mActivity.overridePendingTransition(0, 0);
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.goTaleActivity(mActivity, data, "comment");
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Count and icon change before any server reply: with isLaud 0 and a total of 5, a
                // tap sets isLaud 1 and shows 6, and a second tap returns to 0 and 5. The same
                // laud request is sent for both directions.
                if (muserBean!=null){
                    if (data.getIsLaud() == 1) {
                        data.setIsLaud(0);
                        newsIconLike.setImageResource(R.mipmap.like_n_light);
                        data.setLaudTotal(data.getLaudTotal() - 1);
                        newsTextLikeCount.setText(String.valueOf(data.getLaudTotal()));
                    } else {
                        data.setIsLaud(1);
                        data.setLaudTotal(data.getLaudTotal() + 1);
                        newsTextLikeCount.setText(String.valueOf(data.getLaudTotal()));
                        newsIconLike.setImageResource(R.mipmap.like_lakeblue);
                    }
                    laudArtical(data.getId());
                }else {
                    ToastUtils.show(mActivity,R.string.hint_unlogin_like);
                }

            }
        });
    }

    /**
     * 点赞
     */
    private void laudArtical( String taleId) {
        // The article id and the token entries go into one map that HomeRequest's laudArtical
        // receives; this method reads no reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", taleId);
        TokenUtil.setParamToken(mActivity, params);
        HomeRequest.getInstance().laudArtical(params);
    }
}
