/*
 * Shows one lesson's detail page: onCreate sends a detail request, and the reply arrives as an
 * EventBus event that fills the full-screen header and a list of stage names each followed by
 * their HitAction rows. Scrolling the header fades in the title bar, swaps icon colours and morphs
 * the lesson name toward the toolbar title. For type "2" a second header holds a pager with a
 * preview video page and a trainer page; one HitVideoView is moved between the portrait and
 * landscape containers on rotation, and a missing preview file is first downloaded after a
 * storage-permission check. The download button fetches all lesson files through DownloadManager,
 * with an animated button and a progress notification, then offers to open TrainVideoActivity.
 * Almost every handler reads mHitLesson and the header views, which stay null until the event has
 * run and the header has been created.
 */
package com.jalbetro.onehit.practice.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dmallcott.progressfloatingactionbutton.ProgressFloatingActionButton;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.controller.OneHitRequest;
import com.jalbetro.onehit.controller.events.OnehitEvents;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.ShareBottomSheetDialog;
import com.jalbetro.onehit.download.DownloadManager;
import com.jalbetro.onehit.download.FileDownloader;
import com.jalbetro.onehit.event.HomeEvent;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.listener.InitMarkViewListener;
import com.jalbetro.onehit.main.ui.LoadingActivity;
import com.jalbetro.onehit.practice.adapter.CourseWithTextAdapter;
import com.jalbetro.onehit.practice.listener.FirstVideoItemListener;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.trainvideo.HitLesson;
import com.jalbetro.onehit.trainvideo.HitTrainer;
import com.jalbetro.onehit.trainvideo.HitVideoView;
import com.jalbetro.onehit.trainvideo.TrainVideoActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.NetWorkUtils;
import com.jalbetro.onehit.utils.RecyclerViewUtils;
import com.jalbetro.onehit.utils.ScreenUtils;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.WaveAnimationView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as the listener to CourseWithTextAdapter and to RecyclerViewUtils, so those can report
 * the first video row's position and ask this activity to scroll the list or show the guide mask.
 */
public class TrainDetailActivity extends AbsActivity implements View.OnClickListener, FirstVideoItemListener, InitMarkViewListener {

    private static final String TAG = "TrainDetailActivity";
    /**
     * Default value for type, which is sent as the "type" request parameter.
     */
    public static final String TYPE="1";//普通课程
    /**
     * When type equals this value, requestLessonInfoEvent adds the pager header with the preview
     * video and trainer pages.
     */
    private static final String TYPE_ONEHIT="2";
    private static final String TYPE_LESSON="1";//普通课程
    /**
     * Shared easing curve that shapes the scroll ratio before it drives the title morph in
     * interpolate.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    private EasyRecyclerView mRecyclerView;
    TextView tvAreaWeapon;
    private View headView;
    private ProgressFloatingActionButton fbDownload;//下载按钮
    private ImageView backBtn, collectBtn, shareBtn, coursePicture;
    private TextView tvLessonName, tvSectName, tvToolBarTitle, courseDifficulty, courseTime, courseAbstract, mTrainNum;//教学名称
    CircleImageView ivSects;//教学图标
    private AppCompatImageView mChangeToLandBtn;
    @Bind(R.id.iv_land_to_port)
    AppCompatImageView mIvLandToPort;
    private ImageView lessonVideoPlayBtn;
    ImageView ic_video_cover;
    @Bind(R.id.land_play)
    ImageView mLandPlay;
    private LinearLayoutManager mLinearLayoutManager;
    private CourseWithTextAdapter adapter;
    private List<Object> mDatas = new ArrayList<>();//adapter  data
    private List<HitAction> mHitActions;
    /**
     * Set true when the lesson's collect status is "0". While it is true the empty collect icon is
     * shown and tapping collect sends a collect request. collectSuccess sets it back to false.
     */
    private boolean isCollected = false;
    private RelativeLayout mLayVideoRt, titleLayout;
    @Bind(R.id.land_layout)
    RelativeLayout mLandLayout;
    @Bind(R.id.video_layout)
    RelativeLayout mVideoLayout;
    private RelativeLayout all_layout;
    @Bind(R.id.iv_close_land)
    ImageView mIvCloseLand;
    @Bind(R.id.land_video_cover)
    ImageView mLandVideoCover;
    private HitVideoView preVideoView;

    private View mLayLessonVideo;//普通教学的视频区域
    private View mLayTrainerInfo;//指导信息视频区域
    /**
     * True from downloadAllFile until the download completes or is cancelled. While it is true,
     * repeated download taps only show a toast and leaving through finishActivity asks before
     * cancelling.
     */
    private boolean isLoading = false;//是否正在下载
    private View mask_layout;
    /**
     * Scroll distance in pixels over which the title morph and bar fade run from 0 to 1. It is set
     * in onCreate.
     */
    private int mMaxHeight ;
    /**
     * mRect1 and mRect2 are reused by every scroll callback so interpolate allocates nothing per
     * frame.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    /**
     * Width and height of the portrait preview video area, derived from the screen width in
     * initTrainHeaderViewWidthAndHeight.
     */
    int trainVideoWidth = 0;
    int trainVideoHegiht = 0;
    private HitTrainer mHitTrainer;
    private HitLesson mHitLesson;
    private String lessonID = "";
    private String type = TYPE;
    private String lessonTime="";
    /**
     * Value the list's touch listener returns. While it is true, touches are consumed and the list
     * cannot be scrolled by hand during the first-visit guide.
     */
    private boolean mTouchReturn;
    private View divider;
    ViewPager trainerViewPager;
    TextView dot1, dot2;
    private String courseLessonId;//课程id
    /**
     * Taken from the MyReceiver extra. When it is non-empty, leaving the page starts
     * LoadingActivity before finishing.
     */
    private String backType ="";//哪个界面点进来,
    /**
     * Set by playLessonVideo and cleared on completion. The attach and detach listener only
     * resumes or pauses the preview while it is true.
     */
    private boolean isPlaying = false;
    /**
     * Playback position captured in onConfigurationChanged before the video view changes parent,
     * so the re-attach listener can seek back to it.
     */
    private int preVideoCurPosition = 0;
    /**
     * Set when the pager changes page while a video was playing. It makes the play button resume
     * instead of restarting.
     */
    private boolean isPause=false;
    public static final String MYReceiver = "MyReceiver";
    public static final String LESSON_ID = "lesson_id";
    public static final String LESSON_TIMES = "lesson_times";
    /**
     * While true, onScrolled skips all title-bar updates. It is set in landscape and in onStop,
     * and any touch on the list clears it.
     */
    private boolean mIsPause = false;
    AnimationDrawable frameAnimation;


    // 动画list
    final int[] ids = new int[]{R.mipmap.download_anim0, R.mipmap.download_anim1,
            R.mipmap.download_anim2, R.mipmap.download_anim3,
            R.mipmap.download_anim4, R.mipmap.download_anim5};
    NotificationManager manager;
    /**
     * The two request codes let permissionCallBack tell a download-all request from a
     * preview-video request.
     */
    private static final int REQUEST_SDCARD_CODE = 10;
    private static final int REQUEST_SDCARD_CODE_FOR_PREVIDEO = 11;
    /**
     * True while the title bar is in its dark-icon state (scroll ratio at or above 0.7). It picks
     * the collect icon variant in later updates.
     */
    private boolean mIsBlack = false;
    /**
     * Ever-increasing counter; taken modulo ids.length, it picks the notification icon frame.
     */
    int count = 0;

    /**
     * Sets up the window and reads the extras, sends the detail request, builds the list with one
     * full-screen header, and installs touch and scroll listeners. The lesson content arrives
     * later in requestLessonInfoEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_detail);
        fullScreenModeLightStatus();
        if(getIntent() != null) {
            // getStringExtra returns null when the extra is absent; later checks use
            // TextUtils.isEmpty, which treats null as empty.
            backType = getIntent().getStringExtra(MYReceiver);
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must run before the next two lines, which use fields that ButterKnife fills.
        ButterKnife.bind(this);
        mIvCloseLand.setOnClickListener(this);
        mIvLandToPort.setOnClickListener(this);

        initTrainHeaderViewWidthAndHeight();
        // The guide mask appears when the first video row reaches two thirds of the screen height,
        // e.g. 1920 px gives 1280.
        maskAppearPosition = Utils.getScreenHeight(context)*2/3;
        mMaxHeight = 632;

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        tvToolBarTitle = (TextView) findViewById(R.id.title);
        divider = findViewById(R.id.divider);
        // The type, course id and lesson time extras are only read when lesson_id is non-empty;
        // otherwise every field keeps its default.
        if (getIntent() != null) {
            if(!TextUtils.isEmpty(getIntent().getStringExtra("lesson_id"))){
                lessonID = getIntent().getStringExtra("lesson_id");
                if(!TextUtils.isEmpty(getIntent().getStringExtra("1"))) {
                    // The type override comes from the extra keyed "1".
                    type = getIntent().getStringExtra("1");
                }
                if(!TextUtils.isEmpty(getIntent().getStringExtra("sect_course_id"))) {
                    courseLessonId = getIntent().getStringExtra("sect_course_id");
                }
                if(!TextUtils.isEmpty(getIntent().getStringExtra("lesson_times"))) {
                    lessonTime = getIntent().getStringExtra("lesson_times");
                }
            }
        }
        // Sent before the adapter exists; the reply is handled on the main thread by
        // requestLessonInfoEvent, which uses the adapter and the header views.
        requestLessonInfo();

        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setProgressView(R.layout.view_progress);
        adapter = new CourseWithTextAdapter(this, this);
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);

        // The header view is built lazily by createHeaderView when the RecyclerView first creates
        // it. onBindView is empty because initLessonData writes the content straight into the
        // found views.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                headView = createHeaderView();
                return headView;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        // mDatas is still empty here; initLessonData fills it and re-adds it to the adapter.
        adapter.addAll(mDatas);
        mRecyclerView.setAdapterWithProgress(adapter);
        // On the first visit, down, move, up and cancel events return RecyclerViewUtils'
        // first-guide-item status, so touches are swallowed while the guide is pending. If the
        // utility has no layout manager yet, it is given one and the previous mTouchReturn is
        // returned. Other actions, and later visits, also return the previous value.
        mRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsPause = false;
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE
                        || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(isFirst()) {
                        if(mRecyclerViewUtils != null) {
                            if (mRecyclerViewUtils.getLayoutManager() != null) {
                                mTouchReturn = mRecyclerViewUtils.getFirstGuideItemStatus();
                                Log.i("youngly", "touch  boolean = " + mTouchReturn);
                                return mTouchReturn;
                            }else{
                                mRecyclerViewUtils.setLayoutManager((LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager());
                            }
                        }
                    }
                }
                return mTouchReturn;
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll-state changes are forwarded to RecyclerViewUtils only during the first
                // visit.
                if(isFirst()) {
                    if(mRecyclerViewUtils != null)
                        mRecyclerViewUtils.setStopStatus(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Hands the layout manager to RecyclerViewUtils on the first scroll where it is
                // missing.
                if(mRecyclerViewUtils != null) {
                    if (mRecyclerViewUtils.getLayoutManager() == null) {
                        mRecyclerViewUtils.setLayoutManager((LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager());
                    }
                }
                Log.i(TAG,", headView" + headView.getY());
                // The header's top moves negative as the list scrolls up, so its absolute value is
                // the scroll distance.
                float moveY = Math.abs(headView.getY());
                //title字体大小变化比例
                if(!mIsPause) {
                    // For example, moveY 316 with mMaxHeight 632 gives 0.5, and moveY 800 is
                    // clamped to 1.0.
                    float ratio = clamp(moveY / mMaxHeight, 0.0f, 1.0f);
                    // At ratio 0 the header is at rest, so the title morph is skipped.
                    if (ratio != 0) {
                        interpolate(tvLessonName, tvToolBarTitle, sSmoothInterpolator.getInterpolation(ratio));
                    }
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.light));
                    // The bar's alpha follows the ratio, e.g. 0.5 gives 127 and 1.0 gives fully
                    // opaque.
                    titleLayout.getBackground().setAlpha((int) (255 * ratio));
                    // The switch happens at 0.7, which is about 442 px of scroll with mMaxHeight
                    // 632. Below it white icons and a light lesson name are used; at or above it
                    // dark icons, a visible divider and the other status-bar mode are used.
                    if (ratio < 0.7f) {
                        mIsBlack = false;
                        backBtn.setImageResource(R.mipmap.back_white);
                        shareBtn.setImageResource(R.mipmap.share_s_white);
                        collectBtn.setImageResource(isCollected ? R.mipmap.collect_empty_light : R.mipmap.collect_full_light);
                        tvLessonName.setTextColor(getResources().getColor(R.color.light));
                        fullScreenModeLightStatus();
                        divider.setVisibility(View.INVISIBLE);
                    } else {
                        mIsBlack = true;
                        backBtn.setImageResource(R.mipmap.back_dark);
                        shareBtn.setImageResource(R.mipmap.share_n_black);
                        collectBtn.setImageResource(isCollected ? R.mipmap.blank_collect_s_black : R.mipmap.blank_collect_n_black);
                        tvLessonName.setTextColor(getResources().getColor(R.color.dark));
                        fullScreenMode();
                        divider.setVisibility(View.VISIBLE);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        initDownloadAnim();
    }

    private boolean getVideoItemStage() {
        if(mLayoutManager == null){
            if(mRecyclerView.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager){
                mLayoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager();
            }
        }else {
            if (currentItemView == null) {
                currentItemView = mLayoutManager.findViewByPosition(mFirstViewPosition);
            }
            int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
            if (mFirstViewPosition <= lastItemPosition
                    && currentItemView != null) {
                final float moveY = currentItemView.getY();
                Log.i("youngly", "moveY " + moveY);
                if (moveY <= maskAppearPosition) {
                    initMaskView();
                    mRecyclerView.getRecyclerView().smoothScrollBy(0, -maskAppearPosition + (int) currentItemView.getY());
                    return true;
                }
            }
        }
        return false;
    }

    private WaveAnimationView view_animation;
    int maskAppearPosition;

    //启动新手引导
    private void initMaskView(){
        // Reached through InitMarkView. It looks up the overlay views on every call, but only the
        // first visit shows and positions the overlay.
        mask_layout = findViewById(R.id.mask_layout);
        view_animation = (WaveAnimationView) mask_layout.findViewById(R.id.view_animation);
        final TextView msg_textview = (TextView) mask_layout.findViewById(R.id.msg_textview);
        final RelativeLayout circle_video_layout = (RelativeLayout) mask_layout.findViewById(R.id.circle_video_layout);
        //当为第一次进入时
        if(isFirst()) {
            // On the first visit the overlay becomes visible, the list loses focus to it, and the
            // first-visit flag is cleared so later calls skip this block.
            mask_layout.setVisibility(View.VISIBLE);
            // Positioning is posted so it runs after layout. The ripple sits 72dp above
            // maskAppearPosition and 133dp from the right edge, the message 14dp left of the
            // ripple, and the circle 48dp from the right and 14dp below. For example, a 1080 px
            // screen at density 3 gives x = 1080 - 399 = 681.
            view_animation.post(new Runnable() {
                @Override
                public void run() {
                    int y = Util.dip2px(TrainDetailActivity.this, 72);
                    int x = Utils.getScreenWidth(TrainDetailActivity.this) - Util.dip2px(TrainDetailActivity.this, 133);
                    msg_textview.setY(maskAppearPosition);
                    msg_textview.setX(x - Util.dip2px(TrainDetailActivity.this, 14));
                    view_animation.setY(maskAppearPosition - y);
                    view_animation.setX(x);
                    circle_video_layout.setX(Utils.getScreenWidth(TrainDetailActivity.this) - Util.dip2px(TrainDetailActivity.this, 48));
                    circle_video_layout.setY(maskAppearPosition + Util.dip2px(TrainDetailActivity.this, 14));
                }
            });
            view_animation.startRippleAnimation();
            //禁用训练课主界面，以及对应其他的点击事件。
            OneHitViewUtil.setFocus(mRecyclerView, false);
            OneHitViewUtil.setFocus(mask_layout, true);
            // After this, isFirst returns false, so the touch and scroll listeners stop deferring
            // to RecyclerViewUtils.
            saveIsFirst();
        }
        // The dismiss listener is attached on every call, not only on the first visit.
        view_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_animation.setAllowedPlay(false);
                view_animation.stopRippleAnimation();
                mask_layout.setVisibility(View.GONE);
                // 恢复事件使能
                OneHitViewUtil.setFocus(all_layout, true);
                OneHitViewUtil.setFocus(mask_layout, true);
                // Stops the list touch listener from swallowing touches once the guide is
                // dismissed.
                mTouchReturn = false;
                //启动另一个界面
                if(mDatas.get(mFirstViewPosition-2) instanceof HitAction) {
                    // The teach screen opens only when the mDatas entry two before
                    // mFirstViewPosition is a HitAction rather than a stage-name string.
                    ActivityUtils.jumpTeachActivity(mActivity, (HitAction) mDatas.get(mFirstViewPosition - 2));
                }
            }
        });
    }

    /**
     * Read from shared preferences; it stays true until saveIsFirst writes false.
     */
    private boolean isFirst() {
        return OneHitSharePreferences.getInstance(this).getIsFirstIntoTrainDetail();
    }

    private void saveIsFirst() {
        OneHitSharePreferences.getInstance(this).setIsFirstIntoTrainDetail(false);
    }

    private RecyclerViewUtils mRecyclerViewUtils;
    private int mFirstViewPosition = -1;
    LinearLayoutManager mLayoutManager;
    View currentItemView;

    /**
     * Returns the first video row position, or -1 until setItemCount has been called.
     */
    @Override
    public int getItemCount() {
        return mFirstViewPosition;
    }

    /**
     * Records the row position and builds a new RecyclerViewUtils from the list's layout manager,
     * maskAppearPosition and this callback. Until this runs, the touch and scroll listeners do
     * nothing guide-related.
     */
    @Override
    public void setItemCount(int position) {
        mFirstViewPosition = position;
        mRecyclerViewUtils = new RecyclerViewUtils((LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager(), maskAppearPosition, mFirstViewPosition, this);
        Log.i("youngly","mFirstViewPosition = " + mFirstViewPosition);
    }


    @Override
    public void InitMarkView() {
        initMaskView();
    }

    /**
     * dx is ignored; the list only scrolls vertically.
     */
    @Override
    public void smoothScrollBy(int dx, int dy){
        mRecyclerView.getRecyclerView().smoothScrollBy(0, dy);

    }

    @Override
    public void smoothScrollToPosition(int position){
        mRecyclerView.getRecyclerView().smoothScrollToPosition(position);

    }

    /**
     * When mHitTrainer is null, nothing is inflated and mLayTrainerInfo stays null.
     */
    private void initTrainerInfoView() {
        //指导的位置
        if(mHitTrainer != null) {
            mLayTrainerInfo = getLayoutInflater().inflate(R.layout.lay_trainer_info, null);
            TextView tv_trainer_name = (TextView) mLayTrainerInfo.findViewById(R.id.tv_trainer_name);
            tv_trainer_name.setText(mHitTrainer.getNikeName());
            TextView tvTrainerInfo = (TextView) mLayTrainerInfo.findViewById(R.id.tv_trainer_info);
            tvTrainerInfo.setText(mHitTrainer.getMemo());
            ImageView ivTrainerCover = (ImageView) mLayTrainerInfo.findViewById(R.id.iv_trainer_cover);
            ImageLoader.getInstance().displayImage(mHitTrainer.getPicture(), ivTrainerCover);
        }
    }

    /**
     * Reads a frame with getFrameAtTime() on a new thread and sets it on both the portrait and
     * landscape covers on the UI thread. Any failure is swallowed and leaves the covers unchanged,
     * and the retriever is released in every case.
     */
    private void getVideoFirstImage(final String videoPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(videoPath);
                    bitmap = media.getFrameAtTime();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ic_video_cover.setImageBitmap(bitmap);
                            mLandVideoCover.setImageBitmap(bitmap);

                        }
                    });
                } catch (Exception ex) {
                } finally {
                    try {
                        media.release();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Limits value to the range from the second to the third argument as they are called here. For
     * example, clamp(1.3f, 0f, 1f) gives min(1.3, 1) = 1 and then max(1, 0) = 1, while -0.2 gives
     * 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Scales view1 toward view2's size and moves its centre toward view2's centre, both in
     * proportion to interpolation. For example, widths 400 and 200 at 0.5 give scaleX = 1 + 0.5 ×
     * (0.5 - 1) = 0.75. The header's own translationY is subtracted so the name follows the
     * header's movement.
     */
    private void interpolate(View view1, View view2, float interpolation) {

        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);

        float scaleX = 1.0F + interpolation * ((mRect2.width() / mRect1.width()) - 1.0F);
        float scaleY = 1.0F + interpolation * ((mRect2.height() / mRect1.height()) - 1.0F);
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        ViewHelper.setTranslationX(view1, translationX);
        ViewHelper.setTranslationY(view1, translationY-ViewHelper.getTranslationY(headView));
        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);
    }

    /**
     * Fills rect with the view's bounds in its parent's coordinates. For the toolbar title, the
     * status_bar_height dimension is added to the top and bottom.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        if (view.getId() == R.id.title) {
            rect.set(view.getLeft(), view.getTop() + getResources().getDimension(R.dimen.status_bar_height), view.getRight(), view.getBottom() + getResources().getDimension(R.dimen.status_bar_height));
        } else {
            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        return rect;
    }

    private void initTrainHeaderViewWidthAndHeight() {
        trainVideoWidth = ScreenUtils.getScreenWidth(this);
        // Integer division happens before multiplying, so a 1080 px width gives 1080 / 16 = 67 and
        // a height of 603 rather than 607.5.
        trainVideoHegiht = trainVideoWidth / 16 * 9;
    }

    /**
     * The header is sized to the full display height. backBtn, collectBtn, shareBtn and
     * tvLessonName are found in the activity layout, and the remaining fields inside headView;
     * initLessonData relies on all of them.
     */
    private View createHeaderView() {
        headView = View.inflate(this, R.layout.header_train_detail, null);
        headView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getUsefulHeight()));
        backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        collectBtn = (ImageView) findViewById(R.id.collect);
        collectBtn.setOnClickListener(this);
        shareBtn = (ImageView) findViewById(R.id.share);
        shareBtn.setOnClickListener(this);
        fbDownload = (ProgressFloatingActionButton) headView.findViewById(R.id.fb_download);
        // Opaque white in ARGB form.
        fbDownload.setProgressColor(0xFFFFFFFF);
        fbDownload.setStartingProgress(0);
        fbDownload.setOnClickListener(this);
        tvLessonName = (TextView) findViewById(R.id.course_name);
        tvSectName = (TextView) headView.findViewById(R.id.sect_name);
        courseDifficulty = (TextView) headView.findViewById(R.id.course_difficulty);
        courseTime = (TextView) headView.findViewById(R.id.course_duration);
        courseAbstract = (TextView) headView.findViewById(R.id.course_abstract);
        coursePicture = (ImageView) headView.findViewById(R.id.course_img);
        tvAreaWeapon = (TextView) headView.findViewById(R.id.tv_area_weapon);
        mTrainNum = (TextView) headView.findViewById(R.id.train_count);
        ivSects = (CircleImageView) headView.findViewById(R.id.course_icon);

        return headView;
    }

    /**
     * Returns the default display's height in pixels, which becomes the header's height.
     */
    private int getUsefulHeight(){
        WindowManager wm = getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();

// 获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;

         return height;
    }


    /**
     * The pager box is trainVideoHegiht plus 10dp tall, with 10dp top padding, so the pages keep
     * the 16:9 area. The two dots mark which page is showing.
     */
    private View createTrainHeaderView(ViewGroup viewGroup) {
        TrainerVideoPagerAdapter trainBannerAdapter = new TrainerVideoPagerAdapter(this);
        int h = DisplayUtil.dip2px(this, 10);
        RelativeLayout layHead = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lay_trainer_header, null);
        layHead.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, trainVideoHegiht + h));
        layHead.setPadding(0, h, 0, 0);
        trainerViewPager = (ViewPager) layHead.findViewById(R.id.vp_trainer);
        dot1 = (TextView) layHead.findViewById(R.id.dot1);
        dot2 = (TextView) layHead.findViewById(R.id.dot2);
        trainerViewPager.setAdapter(trainBannerAdapter);
        trainerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Any page change pauses the preview, and sets isPause only while a video is playing.
            // The play button then resumes playback instead of restarting it.
            @Override
            public void onPageSelected(int position) {
                // Page 0 focuses dot1 and any other page focuses dot2.
                dot1.setBackgroundResource(position == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
                dot2.setBackgroundResource(position == 0 ? R.drawable.dot_normal : R.drawable.dot_focused);
                preVideoView.pause();
                lessonVideoPlayBtn.setVisibility(View.VISIBLE);
                isPause=isPlaying;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return layHead;
    }

    /**
     * Bound to the landscape play button; it does the same as the portrait play button's
     * fresh-start branch.
     */
    @OnClick(R.id.land_play)
    public void onClick() {
        playBtnOnclicked = true;
        lessonVideoPlayBtn.setVisibility(View.GONE);
        ic_video_cover.setVisibility(View.GONE);
        mLandVideoCover.setVisibility(View.INVISIBLE);
        mLandPlay.setVisibility(View.INVISIBLE);
        startPlayLessonVideo();
    }

    /**
     * With a trainer there are two pages, the preview video at 0 and trainer info at 1; without
     * one there is only the trainer page. Each page view is built once and cached in a field, then
     * reused.
     */
    public class TrainerVideoPagerAdapter extends PagerAdapter {
        Context context = null;

        public TrainerVideoPagerAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the view lets instantiateItem add the same cached view again later, since
            // it only adds a view that has no parent.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            if(getCount() > 1) {
                if (position == 0) {
                    if (mLayLessonVideo == null) {
                        initLessonVideoLay();
                    }
                    if (mLayLessonVideo.getParent() == null) {
                        container.addView(mLayLessonVideo);
                    }
                    v = mLayLessonVideo;
                } else {
                    if (mLayTrainerInfo == null) {
                        initTrainerInfoView();
                    }
                    if (mLayTrainerInfo.getParent() == null) {
                        container.addView(mLayTrainerInfo);
                    }
                    v = mLayTrainerInfo;
                }
            }else{
                if (mLayTrainerInfo == null) {
                    initTrainerInfoView();
                }
                if (mLayTrainerInfo.getParent() == null) {
                    container.addView(mLayTrainerInfo);
                }
                v = mLayTrainerInfo;
            }
            return v;
        }

        @Override
        public int getCount() {
            // Decides between the two-page and one-page layouts in instantiateItem.
            return mHitTrainer == null ? 1 : 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison matches a key
            // to its view.
            return view == object;
        }

    }

    /**
     * Inflates the preview page, then wires the landscape toggle and the play button. It ends with
     * initLessonVideoView, which needs preVideoView to be set.
     */
    private void initLessonVideoLay() {
        mLayLessonVideo = getLayoutInflater().inflate(R.layout.lay_train_detail_lesson_video, null);
        mLayVideoRt = (RelativeLayout) mLayLessonVideo.findViewById(R.id.video_rt);
        preVideoView = (HitVideoView) mLayLessonVideo.findViewById(R.id.tu_preview);
        mChangeToLandBtn = (AppCompatImageView) mLayLessonVideo.findViewById(R.id.iv_port_to_land);

        lessonVideoPlayBtn = (ImageView) mLayLessonVideo.findViewById(R.id.iv_play);
        ic_video_cover = (ImageView) mLayLessonVideo.findViewById(R.id.ic_video_cover);
        mChangeToLandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resizeLayout();
            }
        });
        lessonVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a page change paused a playing video, the play button resumes from the
                // current position. Otherwise it hides the covers and starts through
                // startPlayLessonVideo.
                if(isPause){
                    preVideoView.start();
                    isPause=false;
                    lessonVideoPlayBtn.setVisibility(View.GONE);
                }else {
                    // Tells the preview download's onProgress to start playback instead of only
                    // refreshing the cover.
                    playBtnOnclicked = true;
                    lessonVideoPlayBtn.setVisibility(View.GONE);
                    ic_video_cover.setVisibility(View.GONE);
                    mLandVideoCover.setVisibility(View.INVISIBLE);
                    mLandPlay.setVisibility(View.INVISIBLE);
                    startPlayLessonVideo();
                }
            }
        });

        initLessonVideoView();
    }

    /**
     * Tracks the orientation this activity last requested. resizeLayout toggles it, and
     * onConfigurationChanged and the back key read it.
     */
    int requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Flips between portrait and landscape. The layout change that follows is handled in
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (preVideoView != null) {
            preVideoCurPosition = preVideoView.getCurrentPosition();
            if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mLandLayout.setVisibility(View.GONE);
                if (preVideoView != null && mVideoLayout != null) {
                    mVideoLayout.removeView(preVideoView);
                }
                preVideoView.resizeView(trainVideoWidth, trainVideoHegiht);
                mLayVideoRt.addView(preVideoView);
                // Portrait: restores the 16:9 size and resumes playback.
                preVideoView.start();

            } else {
                // Landscape: freezes title-bar scroll updates while the list reflows, and sizes
                // the video to the full screen including the virtual key area.
                mIsPause = true;
                if(preVideoView != null
                        && preVideoView.getParent() != null){
                    ((ViewGroup)preVideoView.getParent()).removeView(preVideoView);
                }
                mLandLayout.setVisibility(View.VISIBLE);
                preVideoView.resizeView(ScreenUtils.getHasVirtualScreenWidth(this), ScreenUtils.getHasVirtualScreenHeight(this));
                mVideoLayout.addView(preVideoView);
            }
        }
    }


    /**
     * 初始化视频播放组件
     */
    private void initLessonVideoView() {
        // On completion, hasPlayed makes the next play seek to 0 instead of reloading the path.
        // The covers and play buttons are shown again and the cover frame is refreshed from the
        // local file.
        preVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                hasPlayed = true;
                isPlaying = false;
                lessonVideoPlayBtn.setVisibility(View.VISIBLE);
                ic_video_cover.setVisibility(View.VISIBLE);
                mLandPlay.setVisibility(View.VISIBLE);
                mLandVideoCover.setVisibility(View.VISIBLE);
                if (VideoFileUtils.checkFileExsist(mHitLesson.getVideoUrl())) {
                    getVideoFirstImage(mHitLesson.getVideoPath());
                }
            }
        });
        // Keeps playback in step with the view's attachment, which changes on rotation and when
        // the pager removes the page. It only acts while isPlaying is true.
        preVideoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (isPlaying) {
                    Log.i(TAG, "onViewAttachedToWindow, preVideoCurPosition = " + preVideoCurPosition);
                    preVideoView.seekTo(preVideoCurPosition);
                    preVideoView.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isPlaying) {
                    Log.i(TAG, "onViewDetachedFromWindow, preVideoCurPosition = " + preVideoCurPosition);
                    preVideoView.pause();
                }
            }
        });
        //设置播放视频的第一图像
        if (VideoFileUtils.checkFileExsist(mHitLesson.getVideoUrl())) {
            getVideoFirstImage(mHitLesson.getVideoPath());
        }
        if (mLayTrainerInfo != null) {
            ImageView ivTrainerCover = (ImageView) mLayTrainerInfo.findViewById(R.id.iv_trainer_cover);
            ImageLoader.getInstance().displayImage(mHitTrainer.getPicture(), ivTrainerCover);
        }

        // The preview check also runs when the page is built, so on success the preview video
        // starts downloading before any play tap.
        setPermissionCallBack(permissionCallBack);
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_SDCARD_CODE_FOR_PREVIDEO, permissionCallBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean hasPlayed = false;

    /**
     * The first play loads the file path derived from the video URL; later plays seek the already
     * loaded video back to 0.
     */
    private void playLessonVideo() {
        if (!hasPlayed) {
            String prevideoPath = VideoFileUtils.createFlieNmae(mHitLesson.getVideoUrl());
            preVideoView.setVideoPath(prevideoPath);
        } else {
            preVideoView.seekTo(0);
        }
        preVideoView.requestFocus();
        preVideoView.start();
        isPlaying = true;
    }



    /**
     * 请求教学的信息
     */
    private void requestLessonInfo() {
        // Sends lessonId and type, and adds the token only for a stored user with a non-empty
        // token.
        Map<String, String> params = new HashMap<>();
        params.put("lessonId", lessonID);
        params.put("type", type);
        UserBean userBean = OneHitSharePreferences.getInstance(this).getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {
            params.put("token", userBean.getToken());
        }
        OneHitRequest.getInstance().getLessonDetail(params);
    }

    /**
     * Runs on the main thread with the detail reply. It stores the lesson and trainer and fills
     * the views; for type "2" it then adds the pager header after the data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestLessonInfoEvent(OnehitEvents.GetLessonEvent getLessonEvent) {
        mHitLesson = getLessonEvent.getHitLesson();
        mHitTrainer = getLessonEvent.getHitTrainer();
        initLessonData();
        if (type.equals(TYPE_ONEHIT)) {
            addHeaderView();
        }
    }

    private void addHeaderView() {
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return (RelativeLayout) createTrainHeaderView(parent);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    private void initLessonData() {
        if (mHitLesson != null) {
            // Runs before filterHitLessonFileUrl, whose result decides whether the download button
            // shows the play icon.
            VideoFileUtils.resetHitLessonMediaPath(mHitLesson);
            initDownloadManager();
            //判断当前视频资源是否已经存在
            List<String> urls = VideoFileUtils.filterHitLessonFileUrl(mHitLesson);
            // An empty list is treated as all files being present: the button shows the play icon,
            // and tapping it opens the training video directly.
            if (urls.size() == 0) {
                fbDownload.getFab().setImageResource(R.mipmap.ic_fb_play);
            }

            tvLessonName.setText(mHitLesson.getLessonName());
            tvToolBarTitle.setText(mHitLesson.getLessonName());
            if(mHitLesson.getSectsName() != null) {
                tvSectName.setText(mHitLesson.getSectsName());
            }
            // Status "0" selects the empty collect icon and isCollected true; the icon variant
            // follows the current dark or light state.
            if ("0".equals(mHitLesson.getCollectStatus())) {
                collectBtn.setImageResource(mIsBlack?R.mipmap.blank_collect_s_black:R.mipmap.collect_empty_light);
                isCollected = true;
            } else {
                collectBtn.setImageResource(mIsBlack?R.mipmap.blank_collect_n_black:R.mipmap.collect_full_light);
                isCollected = false;
            }
            // Builds "place / weapon", with a default place text when the place is empty and a
            // default weapon text when the weapon is empty.
            String areaWeapon;
            if (TextUtils.isEmpty(mHitLesson.getTrainPlace())) {
                areaWeapon = "空旷场地";
            } else {
                areaWeapon = mHitLesson.getTrainPlace();
            }
            if (TextUtils.isEmpty(mHitLesson.getWeaponName())) {
                areaWeapon += " / 无";
            } else {
                areaWeapon += " / " + mHitLesson.getWeaponName();
            }
            tvAreaWeapon.setText(areaWeapon);
            String difficulty = String.format(getResources().getString(R.string.course_difficulty), mHitLesson.getDifficute());
            courseDifficulty.setText(difficulty);
            String time = String.format(getResources().getString(R.string.course_time), mHitLesson.getDuration());
            courseTime.setText(time);
            if (!TextUtils.isEmpty(mHitLesson.getMemo())) {
                courseAbstract.setText(mHitLesson.getMemo());
            } else {
                courseAbstract.setText("暂无");
            }
            mTrainNum.setText(getString(R.string.total_train_people, mHitLesson.getTrainNumber()));
            ImageLoader.getInstance().displayImage(mHitLesson.getPicture(), coursePicture);
            if (!TextUtils.isEmpty(mHitLesson.getSectsicon())) {
                ImageLoader.getInstance().displayImage(mHitLesson.getSectsicon(), ivSects);
            }
            String lastStage = "";
            mHitActions = mHitLesson.getActionList();
            // Inserts a stage-name string before each run of actions with the same stageID. For
            // example, stages A, A, B give [A name, a1, a2, B name, b1], and A, B, A gives three
            // headings, because only changes from the previous action are detected.
            if (mHitActions != null) {

                for (HitAction hitAction : mHitActions) {
                    if (!hitAction.getStageID().equals(lastStage)) {
                        lastStage = hitAction.getStageID();
                        mDatas.add(hitAction.getStageName());
                    }
                    mDatas.add(hitAction);
                }
            }
            // The adapter is refilled from mDatas, which now mixes stage-name strings and
            // HitAction objects.
            adapter.clear();
            adapter.addAll(mDatas);
        }
    }

    /**
     * Handles the title-bar buttons, the landscape buttons and the download button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.share:
                if (mHitLesson != null) {
                    final String title = getString(R.string.share_course_title, mHitLesson.getLessonName());
                    final String content = getString(R.string.share_course_content, mHitLesson.getTrainNumber());
                    final String shareUrl = getString(R.string.share_course_url, lessonID);
                    // The share image is taken from coursePicture's drawing cache at tap time, and
                    // the cache is turned off again right after.
                    coursePicture.setDrawingCacheEnabled(true);
                    UMImage image = new UMImage(this, coursePicture.getDrawingCache());
                    coursePicture.setDrawingCacheEnabled(false);
                    ShareBottomSheetDialog dialog = new ShareBottomSheetDialog(mActivity, title, content, shareUrl, baseUMShareListener, image);
                    dialog.show();
                }
                break;
            case R.id.collect:
                //获取用户的信息
                //判断是否登录
                if (OneHitSharePreferences.getInstance(this).getUserInfo() == null) {
                    // Without stored user info, a login dialog is shown and no request is sent.
                    NotLoginDialog dialog = new NotLoginDialog(mActivity, "");
                    dialog.show();
                    break;
                }
                Map<String, String> collectParams = new HashMap<>();
                collectParams.put("lessonId", lessonID);
                collectParams.put("token", OneHitSharePreferences.getInstance(this).getUserInfo().getToken());
                // The reply events collectSuccess and cancelCollectLsEvent update the icon and
                // isCollected; nothing changes here until then.
                if (!isCollected) {
                    OneHitRequest.getInstance().cancelCollectLesson(collectParams);
                } else {
                    HomeRequest.getInstance().collectLesson(collectParams);
                }
                break;

            // Both landscape buttons toggle the orientation back to portrait.
            case R.id.iv_land_to_port:
                resizeLayout();
                break;
            case R.id.iv_close_land:
                resizeLayout();
                break;
            case R.id.fb_download:
                // A second tap while a download runs only shows a toast.
                if (isLoading) {
                    ToastUtils.show(mActivity, "已经在下载了!");
                    return;
                }
                setPermissionCallBack(permissionCallBack);
                PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_SDCARD_CODE, permissionCallBack);

                break;
        }
    }

    /**
     * Shared by both permission requests; the request code picks the action.
     */
    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {

            // For the preview, a granted permission starts downloading the single preview video.
            if (requestCode == REQUEST_SDCARD_CODE_FOR_PREVIDEO) {
                //播放准备
                String videoUrl = mHitLesson.getVideoUrl();
                download(videoUrl);
            }

            if (requestCode == REQUEST_SDCARD_CODE) {
                //下载
                final List<String> urls = VideoFileUtils.filterHitLessonFileUrl(mHitLesson);
                // For the download button, files already present open the training video;
                // otherwise the user is asked to confirm downloading the missing files.
                if (urls.size() == 0) {
                    jumpTrainVideoActivity();
                } else {
                    showDownloadDialog(urls);
                }
            }
        }

        @Override
        public void onPermissionFail(int requestCode) {

        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            // Both request codes show the same dialog, which offers to open the system settings;
            // onPermissionFail does nothing.
            if (requestCode == REQUEST_SDCARD_CODE_FOR_PREVIDEO) {
                HintDialog hintDialog = new HintDialog(TrainDetailActivity.this, R.string.permission_write_sdcard, onSetPermissionListener, R.string.go_to_set, R.string.i_know);
                hintDialog.showDialog();
            }
            if (requestCode == REQUEST_SDCARD_CODE) {

                HintDialog hintDialog = new HintDialog(TrainDetailActivity.this, R.string.permission_write_sdcard, onSetPermissionListener, R.string.go_to_set, R.string.i_know);
                hintDialog.showDialog();
            }
        }
    };

    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {

        @Override
        public void onSure() {
            PermissionUtils.openSystemSettings(context);//去系统设置界面
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so the share flow started from the share button can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param urls 等待下载的url列表
     */
    private void showDownloadDialog(final List<String> urls) {
        // The dialog text depends on whether Wi-Fi is connected. Confirming starts the download
        // and a notification whose maximum is urls.size() + 1, e.g. 4 for three missing files,
        // matching DownloadManager's progress, which is also shifted by one.
        String message;
        if (NetWorkUtils.isWifiConnected(context)) {
            message = getResources().getString(R.string.hint_download_in_wifi);
        } else {
            message = getResources().getString(R.string.hint_download_out_wifi);
        }
        HintDialog hintDialog = new HintDialog(mActivity, message, new HintDialog.OnSureListener() {

            @Override
            public void onSure() {
                downloadAllFile();
                initNotificationNew(urls.size() + 1);
            }
        });
        hintDialog.showDialog();
    }

    /**
     * 进入训练视频界面
     */
    private void jumpTrainVideoActivity() {
        // Does nothing while the lesson is null. Otherwise it passes the lesson, the type and the
        // course id to TrainVideoActivity.
        if (mHitLesson != null) {
            Intent intent = new Intent();
            intent.setClass(this, TrainVideoActivity.class);
            intent.putExtra("INPUT_LESSON", mHitLesson);
            intent.putExtra("lesson_type", type);
            intent.putExtra("sect_course_id", courseLessonId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running download is cancelled, which also stops the animation and removes the
        // notification.
        if (isLoading) {
            cancelDownloadFile();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the preview and freezes title-bar updates until the next touch on the list.
        stopPlayLessonVideo();
        mIsPause = true;
        try {
            if (frameAnimation.isRunning()) {
                frameAnimation.start();
            }
        }catch (Exception e){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait and consumes the key. In portrait it finishes,
        // first starting LoadingActivity when backType is set, without the download prompt that
        // finishActivity shows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                resizeLayout();
                return true;
            } else {
                if(!TextUtils.isEmpty(backType)){
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoadingActivity.class);
                    mActivity.startActivity(intent);
                    finish();
                }else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While downloading, it asks first and leaves only after the user confirms, cancelling the
     * download; otherwise it leaves right away, going through LoadingActivity when backType is
     * set.
     */
    private void finishActivity(){
        if (isLoading) {
            HintDialog hintDialog = new HintDialog(mActivity, "视频文件正在下载，是否取消下载?", new HintDialog.OnSureListener() {

                @Override
                public void onSure() {
                    if (mDownloadManager != null) {
                        cancelDownloadFile();
                        if(!TextUtils.isEmpty(backType)){
                            Intent intent = new Intent();
                            intent.setClass(mActivity, LoadingActivity.class);
                            mActivity.startActivity(intent);
                            finish();
                        }else {
                            finish();
                        }
                    }
                }
            });
            hintDialog.showDialog();
        } else {
            if(!TextUtils.isEmpty(backType)){
                Intent intent = new Intent();
                intent.setClass(mActivity, LoadingActivity.class);
                mActivity.startActivity(intent);
                finish();
            }else {
                finish();
            }
        }
    }

    private void stopPlayLessonVideo() {
        if (preVideoView != null) {
            preVideoView.stopPlayback();
        }
    }

    /**
     * Set by either play button; it decides whether a finished preview download plays or only
     * refreshes the cover.
     */
    boolean playBtnOnclicked = false;

    /**
     * 开始播放快速预览
     */
    private void startPlayLessonVideo() {
        // Plays the local file when it already exists. Otherwise it requests permission, downloads
        // the file, and download's onProgress starts playback because playBtnOnclicked is set.
        if (mHitLesson != null && checkLessonVideoExsist()) {
            String videoUrl = mHitLesson.getVideoUrl();
            if (VideoFileUtils.checkFileExsist(videoUrl)) {
                mHitLesson.setVideoPath(VideoFileUtils.createFlieNmae(videoUrl));
                playLessonVideo();
            } else {
                //申请读写权限
                setPermissionCallBack(permissionCallBack);
                PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_SDCARD_CODE_FOR_PREVIDEO, permissionCallBack);
            }
        }
    }

    /**
     * 检查课程的预览这个
     */
    private boolean checkLessonVideoExsist() {
        // Shows a toast and returns false when the lesson has no preview video URL.
        boolean isHasPreVideo = false;
        String videoUrl = mHitLesson.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, "该课程没有预览视频", Toast.LENGTH_SHORT).show();
        } else {
            isHasPreVideo = true;
        }
        return isHasPreVideo;
    }

    /**
     * mp4预览开始下载
     *
     * @param videoUrl
     */
    public void download(final String videoUrl) {
        // Downloads one URL with FileDownloader. onProgress hides the course picture, points the
        // lesson at the downloaded file, and either plays it or refreshes the covers depending on
        // playBtnOnclicked; onCompleted refreshes the covers again.
        FileDownloader fileDownloader = new FileDownloader();
        final List<String> urls = new ArrayList<>();
        urls.add(videoUrl);
        fileDownloader.setLoadUrl(urls);
        fileDownloader.setDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onCompleted() {
                getVideoFirstImage(VideoFileUtils.createFlieNmae(videoUrl));
            }

            @Override
            public void onProgress(int currentProgress, int totalProgress, String url, File file) {
                coursePicture.setVisibility(View.GONE);
                mHitLesson.setVideoPath(file.getAbsolutePath());
                if (!playBtnOnclicked) {
                    getVideoFirstImage(VideoFileUtils.createFlieNmae(videoUrl));
                } else {
                    playLessonVideo();
                }

            }

            @Override
            public void onError() {
                Toast.makeText(TrainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
        fileDownloader.download();
    }


    private ValueAnimator mDownloadAnimator;

    private void initDownloadAnim() {
        // Runs the frame index from 0 to ids.length - 1 over 800 ms, linearly and without end.
        mDownloadAnimator = ValueAnimator.ofInt(0, ids.length - 1).setDuration(800); //动画加载时间
        mDownloadAnimator.setInterpolator(new LinearInterpolator());
        mDownloadAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mDownloadAnimator.setRepeatMode(ValueAnimator.INFINITE);
        mDownloadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Starts at -1 so the first update always sets an image; later updates change the
            // image only when the frame index changes.
            int i = -1;

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int animatedValue = (Integer) animation.getAnimatedValue();

                        if (i != animatedValue) {
                            fbDownload.getFab().setImageResource(ids[animatedValue]);
                            i = animatedValue;
                        }

                    }
                });
            }
        });
    }

    private void startDownloadAnim() {
        // Skipped when the animator is missing or already running, so repeated calls do not
        // restart it.
        if (mDownloadAnimator != null && !mDownloadAnimator.isRunning()) {
            mDownloadAnimator.start();
        }
    }

    private void stopDownloadAnim() {
        if (mDownloadAnimator.isRunning()) {
            mDownloadAnimator.cancel();
        }
        // Stopping the animation also removes the download notification.
        cancelNotify();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button leaves through finishActivity, so a running download prompts first.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the button animation for a download that is still running when the activity
        // becomes visible again.
        if (isLoading) {
            startDownloadAnim();
        }
    }

    //***************** 以下为训练课程视频的下载过程代码 *****************
    private DownloadManager mDownloadManager;

    /**
     * A manager is created for each lesson reply. Only onProgress hops to the UI thread, and it
     * reports index + 1 of totalCount + 1 to the notification.
     */
    private void initDownloadManager() {
        if (mHitLesson != null) {
            mDownloadManager = new DownloadManager(mHitLesson);
            mDownloadManager.setManagerListener(new DownloadManager.DownloadManerListener() {
                @Override
                public void onProgress(final int index, final int totalCount) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshDownloadProgressUI(index + 1, totalCount + 1);
                        }
                    });
                }

                @Override
                public void onCompleted() {
                    // Clears the loading flag, shows the play icon, refreshes the lesson's media
                    // paths, stops the animation and notification, and offers to open the training
                    // video.
                    isLoading = false;
                    fbDownload.getFab().setImageResource(R.mipmap.ic_fb_play);
                    VideoFileUtils.resetHitLessonMediaPath(mHitLesson);
                    stopDownloadAnim();
                    HintDialog hintDialog = new HintDialog(mActivity, "课程已经下载完成，是否立即播放？", new HintDialog.OnSureListener() {

                        @Override
                        public void onSure() {
                            jumpTrainVideoActivity();
                        }
                    });
                    hintDialog.showDialog();
                }

                @Override
                public void onDownloadError() {
                    stopDownloadAnim();
                    Toast.makeText(TrainDetailActivity.this, "下载过程发生错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 开始下载所有文件
     */
    private void downloadAllFile() {
        // Starts the manager, sets isLoading, starts the animation, and sets the button's progress
        // ring to 1 of 100 with a step of 1.
        if (mDownloadManager != null) {
            mDownloadManager.start();
            isLoading = true;
            startDownloadAnim();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fbDownload.setTotalProgress(100);
                    fbDownload.setStepSize(1);
                    fbDownload.setCurrentProgress(1, true);
                }
            });
        }
    }

    private void cancelDownloadFile() {
        if (mDownloadManager != null) {
            mDownloadManager.cancel();
            isLoading = false;
            stopDownloadAnim();
            cancelNotify();
        }
    }

    NotificationCompat.Builder builder;

    private void refreshDownloadProgressUI(int curProgress, int totalProgress) {
        // Only the notification shows download progress; the button ring is not updated here.
        refershNotify(curProgress, totalProgress);
    }

    private Timer notificationTimer;

    /**
     * A single fixed ID, so every notify call replaces the same notification.
     */
    private static final int NOTIFY_ID = 1002;

    /**
     * Posts the notification with progress 0 of totalProgress, then uses a timer that every 200 ms
     * changes the small icon to the next frame and posts again.
     */
    public void initNotificationNew(int totalProgress) {

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("下载中")
                .setContentText("")
                .setWhen(0)
                .setSmallIcon(R.mipmap.download_anim3)
                .setAutoCancel(true);// 点击后消息框自动消失

        builder.setProgress(totalProgress, 0, false);

        manager.notify(NOTIFY_ID, builder.build());

        notificationTimer = new Timer();

        // 循环切换通知图标
        notificationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks the activity, the same monitor refershNotify uses, so icon and progress
                // updates to the shared builder do not interleave.
                synchronized (TrainDetailActivity.this) {
                    builder.setSmallIcon(ids[count++ % ids.length]);
                    manager.notify(NOTIFY_ID, builder.build());
                }
            }
        }, 0, 200);
    }

    /**
     * 更新进度
     *
     * @param curProgress
     * @param totalProgress
     */
    private void refershNotify(int curProgress, int totalProgress) {

        // Returns without effect until initNotificationNew has created the builder and manager.
        if (builder == null || manager == null) {
            return;
        }

        synchronized (this) {
            builder.setProgress(totalProgress, curProgress, false);

            manager.notify(NOTIFY_ID, builder.build());
        }
    }

    private void cancelNotify() {

        // Only logs and returns when the notification was never set up; otherwise it removes the
        // notification and stops the icon timer.
        if (manager == null) {
            Log.e(TAG, "cancelNotify manager is null");
            return;
        }

        manager.cancel(NOTIFY_ID);
        notificationTimer.cancel();
    }

    /**
     * 成功收藏课程
     *
     * @param homeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectSuccess(HomeEvent homeEvent) {
        // Runs on the main thread after a collect request succeeds. It sets the filled icon and
        // isCollected false, then broadcasts "train_over".
        Toast.makeText(this, R.string.is_collect, Toast.LENGTH_SHORT).show();
        collectBtn.setImageResource(mIsBlack?R.mipmap.blank_collect_n_black:R.mipmap.collect_full_light);
        isCollected = false;
        sendBroadcast(new Intent("train_over"));
    }

    /**
     * 成功取消收藏
     *
     * @param cancelCollectLessonEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCollectLsEvent(OnehitEvents.CancelCollectLessonEvent cancelCollectLessonEvent) {
        // Runs on the main thread after a cancel request succeeds. It sets the empty icon and
        // isCollected true, so the next tap sends a collect request.
        Toast.makeText(this, R.string.no_collect, Toast.LENGTH_SHORT).show();
        collectBtn.setImageResource(mIsBlack?R.mipmap.blank_collect_s_black:R.mipmap.collect_empty_light);
        isCollected = true;
    }

}
