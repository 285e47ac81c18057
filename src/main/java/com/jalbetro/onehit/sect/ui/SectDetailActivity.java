/*
 * Shows one course (sect) in a screen built around an ExpandableListView. There is a full-screen
 * header, a video or trainer ViewPager header added when the detail request returns, and the
 * chapter groups. onCreate binds views, builds the course header and requests the detail. The
 * Handler callback parses the reply, adds the video header and footer, and fills the adapter.
 * Scrolling blends the large title into the toolbar and moves the join button into a bar. The
 * lesson video is played from a local file, downloaded after the storage permission check. The
 * view is moved between the portrait header and a full-screen landscape layout when the
 * orientation changes. Joining a course sends an update request and finishes when a SectEvent
 * arrives.
 */
package com.jalbetro.onehit.sect.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectDetailBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.ShareBottomSheetDialog;
import com.jalbetro.onehit.download.FileDownloader;
import com.jalbetro.onehit.event.JoinOrExitSectEvent;
import com.jalbetro.onehit.event.SectEvent;
import com.jalbetro.onehit.http.SectRequest;
import com.jalbetro.onehit.main.ui.LoadingActivity;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.sect.adapter.SectDetailAdapter;
import com.jalbetro.onehit.trainvideo.HitTrainer;
import com.jalbetro.onehit.trainvideo.HitVideoView;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ScreenUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Many fields are shared between UI callbacks, the Handler and the download listener; all of them
 * are read and written without synchronization, so any new background callback must hop to the
 * main thread first.
 */
public class SectDetailActivity extends BaseActivity {


    private static final String TAG = "SectDetailActivity";
    /**
     * Shared by every instance; it eases the title morph so the large name moves slowly at both
     * ends of the scroll range.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.share)
    ImageView mShare;
    private View mHeadView;
    /**
     * Reused scratch rectangles for interpolate, so scrolling does not allocate two RectF objects
     * per callback.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private TextView tvToolBarTitle;
    private TextView mSectLargeName;
    @Bind(R.id.float_rl)
    RelativeLayout mFloatRl;
    @Bind(R.id.float_rl1)
    RelativeLayout mFloatRl1;
    @Bind(R.id.float_status)
    ImageView mFloatStatus;
    @Bind(R.id.float_status_text)
    TextView mFloatStatusText;
    @Bind(R.id.btm_status)
    ImageView mBtmStatus;
    @Bind(R.id.btm_status_text)
    TextView mBtmStatusText;


    private TextView mAttendCount;
    /**
     * Scroll distance in pixels over which the title and toolbar transition runs from 0 to 1; at
     * 320 px of header travel the ratio is 0.5.
     */
    private int mMaxHeight = 640;
    private SectDetailAdapter mDetailAdapter;
    @Bind(R.id.exlist)
    ExpandableListView mExlist;
    private SimpleDraweeView mSectImg;
    private ImageView mSectIcon;
    private TextView mSectName;
    private TextView mChapterNum;

    private TextView mSectAbstract;
    private RelativeLayout mAttendSectBtn;
    private TextView mStatusText;
    private ImageView mStatusIcon;
    private RelativeLayout titleLayout;

    /**
     * Message.what used both to request the detail and to match the reply in mHanler.
     */
    private static final int GET_SECT_DETAIL = 0;


    private HitTrainer mHitTrainer;
    @Bind(R.id.iv_close_land)
    ImageView mIvCloseLand;
    @Bind(R.id.iv_land_to_port)
    AppCompatImageView mIvLandToPort;
    @Bind(R.id.land_layout)
    RelativeLayout mLandLayout;
    @Bind(R.id.land_video_cover)
    ImageView mLandVideoCover;
    @Bind(R.id.land_play)
    ImageView mLandPlay;
    @Bind(R.id.video_layout)
    RelativeLayout mVideoLayout;
    private AppCompatImageView mChangeToLandBtn;
    private View divider;
    private AlertDialog mOnehitDialog;

    /**
     * flag and flag1 are kept opposite: flag1 true means the join button sits in the header, and
     * flag true means the wide bar is shown. Each scroll direction animates only when its flag
     * allows, so an animation runs once per transition.
     */
    private boolean flag = false;
    private boolean flag1 = true;

    /**
     * When true, onScroll skips the title and toolbar updates. onStop and the switch to landscape
     * set it, and it clears when the list next reaches SCROLL_STATE_IDLE.
     */
    private boolean mIsPause = false;
    public static final String SECTID = "sectid";
    /**
     * Non-empty when the activity was opened with the MYReceiver extra; back then reopens
     * LoadingActivity instead of just finishing.
     */
    private String backType = "";
    private String courseName = "";
    /**
     * Header-relative top of the join button, captured after the detail loads; the button-to-bar
     * translation is measured from it.
     */
    private int btnMargin;
    private HitVideoView preVideoView;


    ViewPager trainerViewPager;
    TextView dot1;
    TextView dot2;
    private ImageView lessonVideoPlayBtn;
    ImageView ic_video_cover;

    private View mLayLessonVideo;
    private View mLayTrainerInfo;
    private RelativeLayout mLayVideoRt;

    /**
     * Portrait size of the lesson video, set once in onCreate from the screen width at a 16:9
     * ratio.
     */
    int trainVideoWidth = 0;
    int trainVideoHegiht = 0;
    private String mSectId;
    private SectDetailBean.CourseBean mSectInfoBean;
    /**
     * Starts at 1, which is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; resizeLayout flips it, and
     * onConfigurationChanged reads it to choose a layout.
     */
    int requestOrientation = 1;

    /**
     * Set by a play tap before the file may exist, so the download callbacks know whether to start
     * playback or only refresh the cover.
     */
    boolean playBtnOnclicked = false;
    /**
     * Set when a playback completes; after that playLessonVideo seeks to 0 instead of setting the
     * path again.
     */
    private boolean hasPlayed = false;
    /**
     * True from playLessonVideo until completion. It decides whether rotation saves the position
     * and whether reattaching the view resumes playback.
     */
    private boolean isPlaying = false;
    /**
     * Playback position in milliseconds, saved before the view moves between layouts and restored
     * by the attach listener.
     */
    private int preVideoCurPosition = 0;


    /**
     * Set when a page swipe pauses the video; with isPlaying it makes the play button resume
     * rather than restart.
     */
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sect_detail);

        fullScreenModeLightStatus();
        if (getIntent() != null) {

            // The extra is stored only as a flag: any non-empty value changes back navigation.
            backType = getIntent().getStringExtra(MYReceiver);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Binding must come before initView, because createHeaderView already writes to the bound
        // float and status views.
        ButterKnife.bind(this);
        // Registered before the detail request so a SectEvent is not missed; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // mSectId must be read before initView, because createHeaderView compares it with the
        // stored user's current sect.
        if (getIntent() != null)
            mSectId = getIntent().getStringExtra(SECTID);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        tvToolBarTitle = (TextView) findViewById(R.id.title);
        mSectLargeName = (TextView) findViewById(R.id.sect_name);
        divider = findViewById(R.id.divider);

        // Computes the video height before any reply can arrive, because createTrainHeaderView
        // sizes its header from it.
        initTrainHeaderViewWidthAndHeight();

        initView();

        // The reply comes back through mHanler; until then the list shows only the course header
        // with empty chapters.
        getSectDetailData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Hides the group arrow and the dividers so the adapter's own row layouts set the chapter
        // look.
        mExlist.setGroupIndicator(null);
        mExlist.setDivider(null);

        // The course header is added before setAdapter; the video header is added later by the
        // Handler, so it appears below this one.
        mExlist.addHeaderView(createHeaderView());

        mDetailAdapter = new SectDetailAdapter(this);
        mExlist.setAdapter(mDetailAdapter);
        // The listener drives two effects: a title and toolbar blend proportional to header
        // travel, and a one-time button-to-bar animation that fires as soon as the header leaves
        // its top position.
        mExlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching idle re-enables the title blend after onStop or landscape mode paused
                // it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mIsPause = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header's Y is zero or negative while it scrolls up, so its absolute value is
                // the distance travelled.
                float moveY = Math.abs(mHeadView.getY());
                if (!mIsPause) {
                    // clamp limits the ratio to 0..1; with mMaxHeight 640, a travel of 960 px
                    // still gives 1.
                    final float ratio = clamp(moveY / mMaxHeight, 0, 1);

                    interpolate(mSectLargeName, tvToolBarTitle, sSmoothInterpolator.getInterpolation(ratio));

                    // The colour is set again on every callback, then its alpha is scaled; at
                    // ratio 0.5 the alpha is (int)(255 * 0.5) = 127.
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.light));
                    titleLayout.getBackground().setAlpha((int) (255 * ratio));

                    // Past 70% of the range the toolbar is mostly opaque, so dark icons and dark
                    // status-bar content are used; below that they stay white over the image.
                    if (ratio > 0.7) {
                        mBack.setImageResource(R.mipmap.back_black);
                        mShare.setImageResource(R.mipmap.share_n_black);
                        mSectLargeName.setTextColor(getResources().getColor(R.color.dark));
                        fullScreenMode();
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        mShare.setImageResource(R.mipmap.share_s_white);
                        mBack.setImageResource(R.mipmap.back_white);
                        mSectLargeName.setTextColor(getResources().getColor(R.color.light));
                        fullScreenModeLightStatus();
                        divider.setVisibility(View.INVISIBLE);
                    }
                }

                // Any header movement at all, even 1 px, triggers the button-to-bar animation;
                // only a return to exactly 0 reverses it.
                if (moveY > 0) {
                    if (flag1) {
                        AnimationSet animationSet = new AnimationSet(true);
                        // Moves the copy down from the button's top to the bar's Y; fillAfter
                        // keeps it there until the listener swaps the views.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, mFloatRl1.getY() - btnMargin);
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setDuration(300);
                        animationSet.addAnimation(translateAnimation);

                        int width = getWindowManager().getDefaultDisplay().getWidth();
                        // Widens the copy around its centre to the screen width; a 360 px button
                        // on a 1080 px screen scales by 3.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, width / (float) (mAttendSectBtn.getWidth()), 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(300);
                        scaleAnimation.setFillAfter(true);
                        animationSet.addAnimation(scaleAnimation);

                        // At the end the animated copy is hidden and the real bar shown, so the
                        // bar's own clicks and layout take over.
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mFloatRl.setVisibility(View.INVISIBLE);
                                mFloatRl1.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // mFloatRl was placed over the header button by the Handler, so hiding the
                        // button and animating the copy makes the button appear to slide.
                        mFloatRl.setVisibility(View.VISIBLE);
                        mAttendSectBtn.setVisibility(View.INVISIBLE);
                        mFloatRl.startAnimation(animationSet);

                        flag = true;
                        flag1 = false;
                    }
                } else {
                    // The reverse runs in 200 ms: the bar shrinks back by button width over screen
                    // width, for example 360 / 1080 = 1/3, and moves up to the button's Y.
                    if (flag) {
                        mSectLargeName.setVisibility(View.VISIBLE);
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, mAttendSectBtn.getY() - mFloatRl1.getY());
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setDuration(200);
                        animationSet.addAnimation(translateAnimation);

                        int width = getWindowManager().getDefaultDisplay().getWidth();
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, mAttendSectBtn.getWidth() / (float) width, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setFillAfter(true);
                        animationSet.addAnimation(scaleAnimation);

                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mFloatRl1.setVisibility(View.INVISIBLE);
                                mAttendSectBtn.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mFloatRl1.startAnimation(animationSet);
                        flag = false;
                        flag1 = true;
                    }
                }
            }

        });

        // The adapter holds no groups yet at this point; setGroup fills it when the detail reply
        // arrives.
        mDetailAdapter.notifyDataSetChanged();
    }


    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }


    /**
     * Despite the parameter names, the second argument is the lower bound and the third the upper
     * bound: clamp(1.4, 0, 1) gives min(1.4, 1) = 1, then max(1, 0) = 1.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Scales and shifts view1 so that at interpolation 0 it is unchanged and at 1 it matches
     * view2's size and centre. Only view1 is changed.
     */
    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);
        // Before the first layout (setOnScrollListener already calls onScroll) the bounds are empty;
        // their 0/0 scale is NaN, which View.setScaleX rejects from API 28 on.
        if (mRect1.isEmpty()) {
            return;
        }

        // Scale grows linearly toward the size ratio: a 200 px wide view1 and a 100 px wide view2
        // at interpolation 0.5 give 1 + 0.5 * (0.5 - 1) = 0.75.
        float scaleX = 1.0F + interpolation * (mRect2.width() / mRect1.width() - 1.0F);
        float scaleY = 1.0F + interpolation * (mRect2.height() / mRect1.height() - 1.0F);
        // Half the sum of left and right is the centre, so this is the distance between the two
        // centres scaled by interpolation.
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        ViewHelper.setTranslationX(view1, translationX);
        // The header's own translation is subtracted so the large name keeps tracking the toolbar
        // title while its parent header moves.
        ViewHelper.setTranslationY(view1, translationY - ViewHelper.getTranslationY(mHeadView));
        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);
    }

    /**
     * Returns layout bounds relative to each view's parent, not true screen coordinates. The
     * toolbar title is shifted down by the app's status_bar_height dimension so both rects share
     * one vertical reference.
     */
    private RectF getOnScreenRect(RectF rect, View view) {

        if (view.getId() == R.id.title) {
            rect.set(view.getLeft(), view.getTop() + getResources().getDimension(R.dimen.status_bar_height),
                    view.getRight(), view.getBottom() + getResources().getDimension(R.dimen.status_bar_height));
        } else
            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * Both cleanup steps pair with onCreate. After unbind the bound fields are null, which the
     * Handler and the frame-grab callback check for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 课程信息headview
     */
    private View createHeaderView() {
        // The header is sized to the full display height, so the course page fills the first
        // screen before the chapters.
        mHeadView = View.inflate(this, R.layout.header_sect_detail, null);
        mHeadView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getUsefulHeight()));

        mSectName = (TextView) mHeadView.findViewById(R.id.sect_name);
        mChapterNum = (TextView) mHeadView.findViewById(R.id.chapter_number);

        mSectImg = (SimpleDraweeView) mHeadView.findViewById(R.id.sect_img);
        mSectIcon = (ImageView) mHeadView.findViewById(R.id.sect_icon);
        mSectAbstract = (TextView) mHeadView.findViewById(R.id.sect_abstract);

        mAttendSectBtn = (RelativeLayout) mHeadView.findViewById(R.id.attend_sect);
        mStatusIcon = (ImageView) mHeadView.findViewById(R.id.status_icon);
        mStatusText = (TextView) mHeadView.findViewById(R.id.status_text);
        mAttendCount = (TextView) mHeadView.findViewById(R.id.attend_count);

        mAttendSectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentSect();
            }
        });

        // Chooses the button state from the locally stored user: a match with this course means it
        // is the current one, and the header button gets no click action.
        UserBean userBean = OneHitSharePreferences.getInstance(this).getUserInfo();
        if (userBean != null && TextUtils.equals(userBean.getCurrentSect(), mSectId)) {
            setUnAttendedStatus();
            mAttendSectBtn.setOnClickListener(null);
        } else {
            setAttendedStatus();
            // Only in this branch does the float_rl1 bar also start joining, so when this course
            // is already current the bar does nothing either.
            mFloatRl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                attentSect();
                }
            });
        }
        return mHeadView;
    }

    /**
     * Three outcomes: no stored user opens the login prompt; a current sect of "0000" shows one
     * confirm text; any other value shows another. Both confirms call updateSectInfo.
     */
    private void attentSect() {
        if (OneHitSharePreferences.getInstance(this).getUserInfo() == null) {
            NotLoginDialog dialog = new NotLoginDialog(mActivity, "");
            dialog.show();
        } else {
            if (TextUtils.equals(OneHitSharePreferences.getInstance(this).getUserInfo().getCurrentSect(), "0000")) {
                HintDialog hintDialog = new HintDialog(this, R.string.confirm_attend_sect, new HintDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        // The course bean exists only after the detail reply, so a confirm before
                        // that sends nothing.
                        if (mSectInfoBean != null && mSectInfoBean.getId() != null) {
                            updateSectInfo(mSectInfoBean.getId());
                        }
                    }
                });
                hintDialog.showDialog();
            } else {
                HintDialog hintDialog = new HintDialog(this, R.string.add_new_sect, new HintDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        if (mSectInfoBean != null && mSectInfoBean.getId() != null) {
                            updateSectInfo(mSectInfoBean.getId());
                        }
                    }
                });
                hintDialog.showDialog();
            }
        }
    }

    /**
     * Sets the same green background, add icon, text and light text colour on the header button
     * and both floating copies, so whichever is visible looks the same.
     */
    private void setAttendedStatus() {
        mAttendSectBtn.setBackgroundResource(R.drawable.green_status);
        mFloatRl.setBackgroundResource(R.drawable.green_status);
        mFloatRl1.setBackgroundResource(R.drawable.green_status);
        mStatusIcon.setImageResource(R.mipmap.ic_add);
        mBtmStatus.setImageResource(R.mipmap.ic_add);
        mFloatStatus.setImageResource(R.mipmap.ic_add);

        mStatusText.setText("加入");
        mBtmStatusText.setText("加入");
        mFloatStatusText.setText("加入");
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.light);
        mStatusText.setTextColor(csl);
        mBtmStatusText.setTextColor(csl);
        mFloatStatusText.setTextColor(csl);
    }

    /**
     * Mirrors setAttendedStatus with the light style and join icon across all three button copies;
     * float_rl1 gets light_bg instead of light_status.
     */
    private void setUnAttendedStatus() {
        mAttendSectBtn.setBackgroundResource(R.drawable.light_status);
        mFloatRl.setBackgroundResource(R.drawable.light_status);
        mFloatRl1.setBackgroundResource(R.drawable.light_bg);
        mStatusIcon.setImageResource(R.mipmap.join);
        mBtmStatus.setImageResource(R.mipmap.join);
        mFloatStatus.setImageResource(R.mipmap.join);

        mStatusText.setText("已加入");
        mBtmStatusText.setText("已加入");
        mFloatStatusText.setText("已加入");
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.color_2dd5ec);
        mStatusText.setTextColor(csl);
        mBtmStatusText.setTextColor(csl);
        mFloatStatusText.setTextColor(csl);
    }

    /**
     * 章节列表底部view，章节未全部显示时使用foot_sect
     */
    private View createFootView(String chapterSize, int chapterSize2) {

        // chapterSize comes as a string and parseInt throws NumberFormatException on a non-numeric
        // value. A course of "12" chapters with 10 listed gets foot_sect; "10" with 10 gets
        // foot_blank.
        int chaptersize = Integer.parseInt(chapterSize);
        if (chaptersize > chapterSize2) {
            return View.inflate(this, R.layout.foot_sect, null);
        } else {
            return View.inflate(this, R.layout.foot_blank, null);
        }
    }

    /**
     * Receives the detail reply posted by PracticeHomeResuest on the main looper. Message.obj
     * holds the raw JSON text and what identifies the request.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SECT_DETAIL:
                    String sectStr = msg.obj.toString();
                    String code = MyJsonUtils.getJsonValue("code", sectStr).toString();
                    // The mFloatRl check drops replies that arrive after onDestroy, since unbind
                    // has nulled it. Any code other than "1" leaves the page with only its initial
                    // header.
                    if (code.equals("1") && mFloatRl != null) {
                    String data = (String) MyJsonUtils.getJsonValue("data", sectStr);
                    PaserJson<SectDetailBean> paserJson = new PaserJson<SectDetailBean>();
                    SectDetailBean bean = paserJson.getBean(data, SectDetailBean.class);
                    PaserJson<HitTrainer> trainJson = new PaserJson<HitTrainer>();
                    // The trainer object is read from the data JSON on its own; the ViewPager's
                    // page count depends on whether it parsed.
                    String trainStr = (String) MyJsonUtils.getJsonValue("trainer", data);
                    mHitTrainer = trainJson.getBean(trainStr, HitTrainer.class);
                    if (mExlist != null) {
                        // mHitTrainer is assigned just above, before this header and its adapter
                        // are built, so getCount already sees the trainer.
                        mExlist.addHeaderView(createTrainHeaderView());
                        mExlist.addFooterView(createFootView(bean.getCourse().getChapterSize(), bean.getChapterList().size()));
                    }
                    // By now the header has been laid out, so the button's position and size are
                    // real; the copy is given exactly those bounds.
                    btnMargin = mAttendSectBtn.getTop();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mAttendSectBtn.getWidth(), mAttendSectBtn.getHeight());
                    layoutParams.leftMargin = mAttendSectBtn.getLeft();
                    layoutParams.topMargin = mAttendSectBtn.getTop();

                    mFloatRl.setLayoutParams(layoutParams);
                    // The alias, header data, bean and chapter list are all set here, and the
                    // share, join and video code depends on mSectInfoBean from this point on.
                    if (bean != null) {
                        courseName = bean.getCourse().getAlias();
                        setSectHeaderData(bean);
                        mSectInfoBean = bean.getCourse();
                        mDetailAdapter.setGroup(bean.getChapterList());
                        // Expands every chapter so all lessons are visible without tapping a
                        // group.
                        for (int i = 0; i < bean.getChapterList().size(); i++) {
                            mExlist.expandGroup(i);
                        }

                    }
                    }
                    break;
            }
        }
    };

    /**
     * Intent extra key whose presence marks a launch that should return to LoadingActivity on
     * back.
     */
    public static final String MYReceiver = "MyReceiver";

    private void initTrainHeaderViewWidthAndHeight() {
        trainVideoWidth = ScreenUtils.getScreenWidth(this);
        // Integer division happens before the multiply: 1080 / 16 = 67, times 9 gives 603, not
        // 607.5.
        trainVideoHegiht = trainVideoWidth / 16 * 9;
    }


    /**
     * Builds the video or trainer pager header. Its pages are created lazily by
     * TrainerVideoPagerAdapter, which also creates the video view.
     */
    private View createTrainHeaderView() {
        TrainerVideoPagerAdapter trainBannerAdapter = new TrainerVideoPagerAdapter(this);
        // The same 10 dp value is added to the height and used as top and bottom padding, so the
        // pager itself gets roughly the video height.
        int paddingTop = DisplayUtil.dip2px(this, 10);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.lay_trainer_header, null);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, trainVideoHegiht + paddingTop));
        view.setPadding(0, paddingTop, 0, paddingTop);

        trainerViewPager = (ViewPager) view.findViewById(R.id.vp_trainer);
        dot1 = (TextView) view.findViewById(R.id.dot1);
        dot2 = (TextView) view.findViewById(R.id.dot2);

        trainerViewPager.setAdapter(trainBannerAdapter);
        // Switching pages marks page 0's dot only when position 0 is selected, and pauses the
        // video while keeping its position, so a later tap resumes rather than restarts.
        trainerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                dot1.setBackgroundResource(position == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
                dot2.setBackgroundResource(position == 0 ? R.drawable.dot_normal : R.drawable.dot_focused);
                //播放器暂停当前游标位置，暂停播放
                preVideoView.pause();
                lessonVideoPlayBtn.setVisibility(View.VISIBLE);
                isPause = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * One handler for four bound ids; the two landscape controls both toggle orientation through
     * resizeLayout.
     */
    @OnClick({R.id.back, R.id.share, R.id.iv_close_land, R.id.iv_land_to_port})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // A non-empty backType starts LoadingActivity before finishing; the hardware back
                // key does the same in portrait.
                if (!TextUtils.isEmpty(backType)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoadingActivity.class);
                    mActivity.startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.share:
                // Sharing waits for the detail reply; before it the share icon does nothing.
                if (mSectInfoBean != null) {
                    UserBean userBean = OneHitSharePreferences.getInstance(this).getUserInfo();
                    String shareTitle;
                    // The share title text depends on whether this course is the stored user's
                    // current sect, with the same check as the header button.
                    if (userBean != null && TextUtils.equals(userBean.getCurrentSect(), mSectId)) {
                        shareTitle = getString(R.string.share_sect_attend_title, mSectInfoBean.getAlias());
                    } else {
                        shareTitle = getString(R.string.share_sect_unattend_title, mSectInfoBean.getAlias());
                    }
                    // Content, URL and image come from the course bean. The image is built from
                    // the picture URL and is used as its own thumbnail with SCALE compression.
                    String shareContent = getString(R.string.share_content, mSectInfoBean.getTrainNumber());
                    String shareUrl = getString(R.string.share_sect_url, mSectInfoBean.getId());
                    getBitmapFromCache(mSectInfoBean.getPicture());
                    UMImage sectbitmap = new UMImage(this, mSectInfoBean.getPicture());
                    sectbitmap.setThumb(sectbitmap);
                    sectbitmap.compressStyle = UMImage.CompressStyle.SCALE;
                    ShareBottomSheetDialog dialog = new ShareBottomSheetDialog(mActivity, shareTitle, shareContent, shareUrl, baseUMShareListener, sectbitmap);
                    dialog.show();
                }
                break;
            case R.id.iv_close_land:
            case R.id.iv_land_to_port:
                resizeLayout();
                break;
        }
    }

    /**
     * Only records and requests the new orientation; the video is moved later in
     * onConfigurationChanged.
     */
    private void resizeLayout() {
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(requestOrientation);
    }

    /**
     * Runs when the system delivers orientation changes to this activity instead of recreating it.
     * The video view is moved between the portrait header and mVideoLayout, and the attach
     * listener later resumes it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The position is captured before pausing; the attach listener seeks back to it when the
        // view is re-added.
        if (isPlaying) {
            preVideoCurPosition = preVideoView.getCurrentPosition();
            preVideoView.pause();
        }
        Log.i(TAG, "preVideo" + preVideoCurPosition);

        // Without a video view the pager page was never created, so only the requested orientation
        // changes.
        if (preVideoView != null) {
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            mLandLayout.setVisibility(View.GONE);

                // A view may have only one parent, so it is removed from the landscape container
                // before going back into the header.
                if (preVideoView != null && mVideoLayout != null) {
                    mVideoLayout.removeView(preVideoView);
                }
                preVideoView.resizeView(trainVideoWidth, trainVideoHegiht);
                mLayVideoRt.addView(preVideoView);
            } else {
                // Freezes the scroll-driven title updates while the list is hidden behind the
                // landscape layout.
                mIsPause = true;

                if (preVideoView != null && preVideoView.getParent() != null) {
                    ((ViewGroup) preVideoView.getParent()).removeView(preVideoView);
                }
                mLandLayout.setVisibility(View.VISIBLE);
                // These ScreenUtils sizes are meant to cover the full display including any
                // virtual navigation bar area.
                preVideoView.resizeView(ScreenUtils.getHasVirtualScreenWidth(this), ScreenUtils.getHasVirtualScreenHeight(this));
                mVideoLayout.addView(preVideoView);

            }
        }
    }


    /**
     * Landscape play button; it follows the same first-play path as the portrait button's else
     * branch.
     */
    @OnClick(R.id.land_play)
    public void onClick() {
        playBtnOnclicked = true;
        lessonVideoPlayBtn.setVisibility(View.GONE);
        ic_video_cover.setVisibility(View.GONE);
        mLandPlay.setVisibility(View.INVISIBLE);
        mLandVideoCover.setVisibility(View.INVISIBLE);
        startPlayLessonVideo();
    }


    /**
     * Holds at most two pages, each built once and cached in an activity field, so swiping back
     * reattaches the same views.
     */
    public class TrainerVideoPagerAdapter extends PagerAdapter {
        Context context;

        public TrainerVideoPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Removes the page view from the pager but keeps the cached field, so instantiateItem can
         * add it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Page 0 is always the lesson video. Page 1, present only with a trainer, is the
            // trainer info.
            if (position == 0) {
                // The first request for page 0 builds the layout and the video view, and sets up
                // download and permission.
                if (mLayLessonVideo == null) {

                    initLessonVideoLay();
                }
                // Adding only when unparented avoids the exception from adding a view that is
                // already attached.
                if (mLayLessonVideo.getParent() == null)
                    container.addView(mLayLessonVideo);
                view = mLayLessonVideo;
            } else {
                if (mLayTrainerInfo == null) {
                    initTrainerInfoView();
                }
                if (mLayTrainerInfo.getParent() == null)
                    container.addView(mLayTrainerInfo);
                view = mLayTrainerInfo;
            }
            return view;
        }

        @Override
        public int getCount() {

            // One page without a trainer and two with one; page 1 is only requested when
            // mHitTrainer is non-null.
            return mHitTrainer == null ? 1 : 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Fills name, description and cover from the trainer; with no trainer the field stays null.
     */
    private void initTrainerInfoView() {
        if (mHitTrainer != null) {
            mLayTrainerInfo = getLayoutInflater().inflate(R.layout.lay_trainer_info, null);
            TextView tv_trainer_name = ((TextView) mLayTrainerInfo.findViewById(R.id.tv_trainer_name));
            tv_trainer_name.setText(mHitTrainer.getNikeName());
            TextView tvTrainerInfo = ((TextView) mLayTrainerInfo.findViewById(R.id.tv_trainer_info));
            tvTrainerInfo.setText(mHitTrainer.getMemo());

            ImageView ivTrainerCover = ((ImageView) mLayTrainerInfo.findViewById(R.id.iv_trainer_cover));
            ImageLoader.getInstance().displayImage(mHitTrainer.getPicture(), ivTrainerCover);
        }
    }


    private void initLessonVideoLay() {
        // All lesson-video views are looked up here; they are null until page 0 is first
        // instantiated.
        mLayLessonVideo = getLayoutInflater().inflate(R.layout.lay_train_detail_lesson_video, null);
        mLayVideoRt = ((RelativeLayout) mLayLessonVideo.findViewById(R.id.video_rt));
        preVideoView = ((HitVideoView) mLayLessonVideo.findViewById(R.id.tu_preview));
        lessonVideoPlayBtn = (ImageView) mLayLessonVideo.findViewById(R.id.iv_play);
        ic_video_cover = (ImageView) mLayLessonVideo.findViewById(R.id.ic_video_cover);
        mChangeToLandBtn = (AppCompatImageView) mLayLessonVideo.findViewById(R.id.iv_port_to_land);
        mChangeToLandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resizeLayout();
            }
        });
        // Resumes in place when a page swipe paused an active playback. Otherwise it hides every
        // play control and cover and starts from the file or the download.
        lessonVideoPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPause && isPlaying) {
                    preVideoView.start();
                    isPause = false;
                    lessonVideoPlayBtn.setVisibility(View.GONE);
                } else {
                    playBtnOnclicked = true;
                    lessonVideoPlayBtn.setVisibility(View.GONE);
                    ic_video_cover.setVisibility(View.GONE);
                    mLandPlay.setVisibility(View.INVISIBLE);
                    mLandVideoCover.setVisibility(View.INVISIBLE);
                    startPlayLessonVideo();
                }
            }
        });

        initLessonVideoView();
    }

    private void initLessonVideoView() {


        // On completion every play button and cover is shown again, and the cover is refreshed
        // from the stored path when the downloaded file exists.
        preVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                hasPlayed = true;
                isPlaying = false;
                lessonVideoPlayBtn.setVisibility(View.VISIBLE);
                ic_video_cover.setVisibility(View.VISIBLE);
                mLandPlay.setVisibility(View.VISIBLE);
                mLandVideoCover.setVisibility(View.VISIBLE);
                if (VideoFileUtils.checkFileExsist(mSectInfoBean.getVideoUrl())) {
                    getVideoFirstImage(mSectInfoBean.getVideoPath());
                }
            }
        });
        // Attaching happens after each move between layouts; when playback was active it restarts
        // and seeks to the saved position.
        preVideoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (isPlaying) {
                    preVideoView.start();
                    preVideoView.seekTo(preVideoCurPosition);
                }

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isPlaying) {

                }
            }
        });

        // If the file is already on disk, its first frame becomes the cover at once.
        if (VideoFileUtils.checkFileExsist(mSectInfoBean.getVideoUrl())) {
            getVideoFirstImage(VideoFileUtils.createFlieNmae(mSectInfoBean.getVideoUrl()));
        }

        // Reloads the trainer cover only when page 1 was built first.
        if (mLayTrainerInfo != null) {
            ImageView ivTrainerCover = ((ImageView) mLayTrainerInfo.findViewById(R.id.iv_trainer_cover));
            ImageLoader.getInstance().displayImage(mHitTrainer.getPicture(), ivTrainerCover);
        }

        // Asking for storage permission here starts the download without waiting for a tap.
        // Request code Constants.WRITE_EXTERNAL_STORAGE is shared with startPlayLessonVideo.
        setPermissionCallBack(permissionCallBack);
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.WRITE_EXTERNAL_STORAGE, permissionCallBack);
    }

    /**
     * Handles request code Constants.WRITE_EXTERNAL_STORAGE only. Success downloads the preview; a
     * permanent denial offers to open system settings.
     */
    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {
            // Only this request code is handled; any other code is ignored.
            if (requestCode == Constants.WRITE_EXTERNAL_STORAGE) {
                String videoUrl = mSectInfoBean.getVideoUrl();
                // An empty URL means the course has no preview, so nothing is downloaded.
                if (!TextUtils.isEmpty(videoUrl)) {
                    download(videoUrl);
                } else {
                    Log.e(TAG, "videoUrl is null");
                }
            }
        }

        @Override
        public void onPermissionFail(int requestCode) {

        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            // Shows the go-to-settings dialog after a permanent denial; onSetPermissionListener
            // opens system settings.
            if (requestCode == Constants.WRITE_EXTERNAL_STORAGE) {
                HintDialog hintDialog = new HintDialog(SectDetailActivity.this, R.string.permission_write_sdcard, onSetPermissionListener, R.string.go_to_set, R.string.i_know);
                hintDialog.showDialog();
            }
        }
    };

    /**
     * Downloads the preview into a file named by VideoFileUtils after the URL. Each finished file
     * stores the path, then either plays (after a tap) or refreshes the cover.
     */
    public void download(final String videoUrl) {
        FileDownloader fileDownloader = new FileDownloader();
        List<String> urls = new ArrayList();
        urls.add(videoUrl);
        fileDownloader.setLoadUrl(urls);
        fileDownloader.setDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onCompleted() {
                // A single url reports only onCompleted, so a waiting tap is played from here.
                String videoName = VideoFileUtils.createFlieNmae(videoUrl);
                mSectInfoBean.setVideoPath(videoName);
                if (playBtnOnclicked) {
                    playLessonVideo();
                } else {
                    getVideoFirstImage(videoName);
                }
            }

            // Each progress report stores the file's absolute path. playLessonVideo opens the path
            // derived from the URL, not this stored one.
            @Override
            public void onProgress(int percentage, int total, String url, File file) {
                mSectInfoBean.setVideoPath(file.getAbsolutePath());
                if (playBtnOnclicked) {
                    playLessonVideo();
                } else {
                    String videoName = VideoFileUtils.createFlieNmae(videoUrl);
                    getVideoFirstImage(videoName);
                }
            }

            // A failed download only shows a toast; the play controls are already hidden and stay
            // hidden.
            @Override
            public void onError() {
                Toast.makeText(SectDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
        fileDownloader.download();
    }

    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
        @Override
        public void onSure() {
            PermissionUtils.openSystemSettings(context);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape rotates to portrait and consumes the key. In portrait it finishes like
        // the back icon, and the event then also reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                resizeLayout();
                return true;
            } else {
                if (!TextUtils.isEmpty(backType)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoadingActivity.class);
                    mActivity.startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the local file when present. Otherwise it goes through the permission check, which
     * downloads the file; playback starts from the download callback because playBtnOnclicked is
     * set.
     */
    private void startPlayLessonVideo() {
        if (mSectInfoBean != null) {
            // checkLessonVideoExsist shows a toast and returns false when the course has no video
            // URL.
            if (checkLessonVideoExsist()) {
                String videoUrl = mSectInfoBean.getVideoUrl();
                // The local file check keys on the URL; the path set is the file name derived from
                // that same URL.
                if (VideoFileUtils.checkFileExsist(videoUrl)) {
                    mSectInfoBean.setVideoPath(VideoFileUtils.createFlieNmae(videoUrl));
                    playLessonVideo();

                } else {
                    setPermissionCallBack(permissionCallBack);
                    PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.WRITE_EXTERNAL_STORAGE, permissionCallBack);

                }
            }
        }
    }

    private void playLessonVideo() {
        // The first play sets the data source; after a completion the source is still loaded, so
        // seeking to 0 replays it.
        if (!hasPlayed) {
            String prevideoPath = VideoFileUtils.createFlieNmae(mSectInfoBean.getVideoUrl());
            preVideoView.setVideoPath(prevideoPath);
        } else {
            preVideoView.seekTo(0);
        }
        preVideoView.start();

        // Read by rotation, by the attach listener and by the play button's resume check.
        isPlaying = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the title blend while the screen is not visible; the next idle scroll clears it.
        mIsPause = true;
    }

    private boolean checkLessonVideoExsist() {
        boolean exsist = false;
        String videoUrl = mSectInfoBean.getVideoUrl();
        // Only empty or null is treated as missing; any non-empty URL counts as present here.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, "该课程没有预览视频", Toast.LENGTH_SHORT).show();
        } else {
            exsist = true;
        }
        return exsist;
    }


    private void getVideoFirstImage(final String videoPath) {

        // Reading a frame can be slow, so it runs on a new thread and posts only the bitmap update
        // to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // An unreadable path throws IllegalArgumentException, which is logged and
                    // leaves the covers unchanged.
                    media.setDataSource(videoPath);
                    final Bitmap bitmap = media.getFrameAtTime();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null frame leaves both covers as they were; the landscape cover
                            // may be null once views are unbound.
                            if (bitmap != null) {
                                ic_video_cover.setImageBitmap(bitmap);
                                if (mLandVideoCover != null) {
                                    mLandVideoCover.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                } catch (IllegalArgumentException e) {
                    Log.e("SectDetailActivity", e.toString());
                    return;
                } finally {
                    try {
                        // Runs on both the normal and the failure path, and any failure in release
                        // is only logged.
                        media.release();
                    } catch (Exception e) {
                        Log.e("SectDetailActivity", e.toString());
                    }
                }
            }
        }).start();
    }


    private int getUsefulHeight() {
        // Returns the default display's height in pixels, which becomes the course header's
        // height.
        WindowManager wm = this.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();

        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        return height;

    }


    /**
     * 获取课程详情
     */
    private void getSectDetailData() {
        Map<String, String> params = new HashMap<String, String>();
        // A null course id is sent as an empty string rather than a missing key.
        params.put("courseId", mSectId != null ? mSectId : "");
        TokenUtil.setParamToken(this, params);
        // The reply is delivered to mHanler tagged GET_SECT_DETAIL; this method returns before it
        // arrives.
        PracticeHomeResuest.getInstance().getSectDetail(params, mHanler, GET_SECT_DETAIL);
    }

    /**
     * 发送课程改变的广播
     */
    private void sendSectChangeBroadc() {
        // Broadcast action and extra key are both "change_sect"; the extra carries the course
        // alias.
        Intent intent = new Intent("change_sect");
        intent.putExtra("change_sect", mSectInfoBean.getAlias());
        sendBroadcast(intent);
    }

    /**
     * 设置课程信息头部内容
     *
     * @param bean
     */
    private void setSectHeaderData(SectDetailBean bean) {
        // White icons are set here because before any scroll the toolbar is transparent over the
        // course image.
        mBack.setImageResource(R.mipmap.back_white);
        mShare.setImageResource(R.mipmap.share_s_white);
        mSectLargeName.setVisibility(View.VISIBLE);
        mSectLargeName.setText(bean.getCourse().getAlias());
        tvToolBarTitle.setText(bean.getCourse().getAlias());
        ImageLoader.getInstance().displayImage(bean.getCourse().getPicture(), mSectImg);
        // The icon URL is extended with the thumbnail_url string formatted for 72 by 72.
        ImageLoader.getInstance().displayImage(bean.getCourse().getIcon()+getString(R.string.thumbnail_url,"72","72"), mSectIcon);

        // An empty picture URL falls back to the default image; otherwise the URI is also kept as
        // the view's tag.
        if (TextUtils.isEmpty(bean.getCourse().getPicture())) {
            mSectImg.setImageResource(R.mipmap.default_avatar);
        } else {
            Uri uri = Uri.parse(bean.getCourse().getPicture());
            mSectImg.setImageURI(uri);
            mSectImg.setTag(bean.getCourse().getPicture());
        }

        if (!TextUtils.isEmpty(bean.getCourse().getMemo())) {
            mSectAbstract.setText(bean.getCourse().getMemo());
        } else {
            mSectAbstract.setText("暂无");
        }

        mAttendCount.setText(getString(R.string.attend_num, bean.getCourse().getTrainNumber()));
        mChapterNum.setText(bean.getCourse().getChapterSize() + "章");
        mSectName.setText(bean.getCourse().getCourseName());

        /** 发送切换拳场消息统计 */
        Map<String, String> map_ekv = new HashMap();
        // Reports a courseTotal analytics event carrying the course alias each time the header
        // data is set.
        map_ekv.put("courseName", bean.getCourse().getAlias());
        MobclickAgent.onEvent(mActivity, "courseTotal", map_ekv);
    }

    /**
     * 更新课程，加入新课程
     */
    private void updateSectInfo(String sectId) {
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(this, params);
        // The token is added first, then the new current sect id; the request result is reported
        // under UPDATE_USER_INFO.
        params.put("currentSect", sectId);
        SectRequest.getInstance().updateUserSect(params, Constants.UPDATE_USER_INFO);
    }


    /**
     * Runs on the main thread for any SectEvent posted while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSectSuccess(SectEvent event) {
        UserBean bean = OneHitSharePreferences.getInstance(this).getUserInfo();
        // Without a stored user nothing is updated and the activity stays open.
        if (bean != null) {
            // Other screens get a JoinOrExitSectEvent, then the stored user takes this course's
            // name and id before the broadcast and finish.
            EventBus.getDefault().post(new JoinOrExitSectEvent());
            bean.setCurrentSectName(mSectInfoBean.getCourseName());
            bean.setCurrentSect(mSectInfoBean.getId());
            OneHitSharePreferences.getInstance(this).setUserInfo(bean);
            sendSectChangeBroadc();
            finish();
        }
    }

    /*统计*/
    @Override
    protected void onResume() {
        // Page start and onResume pair with onPageEnd and onPause below, so the analytics page
        // timing covers only the visible period.
        super.onResume();
        MobclickAgent.onPageStart("SectDetailActivity"); //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SectDetailActivity");
        MobclickAgent.onPause(this);
    }
}
