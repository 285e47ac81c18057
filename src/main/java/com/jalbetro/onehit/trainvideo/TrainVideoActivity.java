/*
 * Runs one guided workout lesson taken from the launching intent: a preparation stage, then each
 * action in list order with rests between stages, then a closing clip before the result screen.
 * Control moves as a chain of callbacks: sound-player completions, video completions and
 * per-second Handler ticks each decide the next step, mostly through doNext, which reads
 * curActionIndex, curStage and actionStatus. Shared flags such as isPauseAll, isActivityShowing,
 * pauseAction and isPasuseRest let pauseAll and resumeAll stop and restart whichever chain is
 * live. The first onResume must run before any stage starts, since it copies the audio assets that
 * every sound path points to and then starts the preparation stage.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AssetsUtils;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.NoDoubleClickListener;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.practice.ui.TeachLandVideoActivity;
import com.jalbetro.onehit.practice.ui.TrainOverActivity;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.ScreenUtils;
import com.jalbetro.onehit.widget.OneSeekbar;
import com.jalbetro.onehit.widget.WaveAnimationView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 训练页面：
 * 播放动作视频、音频、背景音乐，显示倒数计时、进度条、训练总时间、动作次数
 * <p>
 * 动作视频播放逻辑：
 * 1、开始视频（单次播放，播放完播放循环视频）
 * 2、循环视频（结束后播放结束视频，没有结束视频则进入下个动作）
 * 3、结束视频（单次播放，播放完进入下个动作）
 * <p>
 * 音频播放逻辑：
 * 预备阶段：
 * 1.开始语音 2.课程名称语音 3.预备开始语音
 * 动作开始：
 * 1.阶段语音 2.动作名称语音 3.动作次数或时间语音 4.三声"嘟" 5."开始"语音
 * 动作进行中：
 * 按次数播放计数语音，按时间播放最后几秒的倒数语音
 * <p>
 * 休息时音频播放逻辑：
 * 1.休息开始语音 2."XX秒"语音
 * 休息开始：暂停视频，显示休息时间
 * 休息时间到进入下一个动作
 */

public class TrainVideoActivity extends BaseActivity {
    private static final String TAG = "TrainVideoActivity";
    RelativeLayout mVideoLay;
    private HitVideoPlayer hitVideoPlayer;
    private AppCompatImageView mIvClose; // 右上关闭
    private RelativeLayout mLayController; // 竖屏控制栏
    TextView mTvActionIndex; // 当前动作
    TextView mTvActionCount; //总共动作
    private ImageView mImageLand; // 横屏切竖屏按钮
    // 进度条
    OneSeekbar mSeekbar; // 进度条
    TextView mTvActionName; // 动作名称
    TextView mTvTrainTime; // 训练时间
    ImageView mIvTeach; // 教学入口
    private RelativeLayout mLayProtTop; // 竖屏顶部
    private RelativeLayout mLayProtBottom; // 竖屏底部
    private RelativeLayout mLayLand; // 横屏
    View mLineNext;
    TextView mTvNextActionName;
    RelativeLayout mLayNext;
    RelativeLayout mLayPause;
    ImageView mPlayPauseView;

    // 横屏控件
    private ImageView mIvCloseLand; // 横屏关闭
    private TextView mTvTimeValueLand; // 横屏时间
    private TextView mTvActionCountLand; // 横屏动作数
    private TextView mTvActionIndexLand; // 横屏动作索引
    private TextView mTvActionNameLand; // 横屏动作名称
    OneSeekbar mSeekbarLand;
    private ImageView mIvTeachLand; // 横屏教学
    AppCompatImageView mIvToLand; // 竖屏切横屏
    /**
     * Checked by firstShowCircleGuide before it builds the guide mask; the guide itself only
     * appears while isFirst() still reports a first entry.
     */
    private boolean mIsShowCircleGuide; //是否显示过介绍一次

    /**
     * Gates the train-time clock: computeTrainTimeHandler adds seconds only while this is true,
     * and firstPause clears it so the guide overlay freezes the clock.
     */
    private boolean isActivityShowing = false; // 当前页面是否可见
    /**
     * Seconds of active training, one per tick; shown as mm:ss, added to the stored user total and
     * passed to the result screen.
     */
    private long realTrainTime = 0; //实际训练时间
    /**
     * Starts at STAGE_BEGIN, then holds the numeric stage id of the current action, STAGE_REST
     * during a rest or STAGE_OVER once the list is done; pauseAllSound and resumeAllSound route by
     * it.
     */
    private int curStage = 0; // 当前训练阶段
    /**
     * Starts at ACTION_PREPARE (-1); each action moves PREPARE, then BEGIN when it has a begin
     * clip, CIRCLE, then END when it has an end clip.
     */
    private int actionStatus = -1; // 动作状态
    private List<HitAction> hitActions = new ArrayList<>();// 动作队列
    /**
     * Index of curAction in hitActions; advanced only by gotoNextAction or reset to 0, and copied
     * into hint-sound messages so stale ones can be dropped.
     */
    private int curActionIndex = 0; // 数据中当前动作索引
    /**
     * True from onCreate until the first onResume starts the preparation stage; separate from the
     * isFirst() method, which reads the stored guide flag.
     */
    private boolean isFirst = false;  //是否是第一次进入该页面
    PowerManager powerManager = null;
    /**
     * Made non-reference-counted in onCreate, so the repeated acquire calls need no matching
     * releases and the single release in onPause frees it.
     */
    PowerManager.WakeLock wakeLock = null;
    public static final String INPUT_LESSON = "INPUT_LESSON";
    private List<String> beginStageSounds = new ArrayList<>();
    private List<String> restSoundPaths = new ArrayList<>();
    private List<String> actionStartSounds = new ArrayList<>();
    SoundPlayer endAudioPlayer = null;
    public static final String SECT_COURSE_ID = "sect_course_id";// courseLessonId
    public static final String TYPE = "lesson_type";
    private String type = "1";
    private String courseLessonId = "";
    /**
     * True while the user or onPause has paused everything; onPause always sets it, so coming back
     * to the screen leaves training paused until the play button is tapped.
     */
    private boolean isPauseAll = false;

    /**
     * handleMessage ignores msg.what, so a delayed message with any code hides the play/pause
     * controls.
     */
    Handler mHideShowPlayPauseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPlayPauseView.setVisibility(View.GONE);
            mLayPause.setVisibility(View.GONE);
        }
    };

    private static final int ACTION_BEGIN = 0; // 动作开始
    private static final int ACTION_CIRCLE = 1;// 动作循环
    private static final int ACTION_END = 2;  // 动作结束
    private static final int ACTION_PREPARE = -1; //动作预备开始
    /**
     * Set true once the current action has fully finished; doNext then moves to the next action
     * instead of replaying the current one.
     */
    private boolean actionStop = false; // 表示是否播放结束
    private static final int STAGE_BEGIN = 0;  //预备开始
    private static final int STAGE_WARMUP = 1;  // 热身阶段
    private static final int STAGE_PRACTICE = 2; // 训练阶段
    private static final int STAGE_RELEAX = 3; // 放松阶段
    private static final int STAGE_REST = 4; //休息阶段,休息结束后变成当前动作所在的阶段
    private static final int STAGE_OVER = -1;   //表示结束

    private HitAction curAction;

    /**
     * 背景音播放
     */
    private BgPlayer bgPlayer;

    /**
     * The orientation this screen asked for; onConfigurationChanged and initMaskView lay out by
     * this value rather than by the incoming configuration.
     */
    int requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 初始值竖屏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_video);
        setActivityTheme();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on while training; acquired on resume and released on pause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        wakeLock.setReferenceCounted(false);
        mLayController = (RelativeLayout) findViewById(R.id.lay_video_controller);
        realTrainTime = 0; //初始化训练时间
        // Marks the coming first onResume as the one that starts the lesson.
        isFirst = true;

        mVideoLay = (RelativeLayout) findViewById(R.id.lay_video);
        hitVideoPlayer = (HitVideoPlayer) findViewById(R.id.tu_preview);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoLay.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        // Portrait video height is 0.56 of the screen width, e.g. 1080 px wide gives 604 px;
        // onConfigurationChanged repeats this sizing when going back to portrait.
        lp.height = (int) (ScreenUtils.getScreenWidth(this) * 0.56f);
        int marginTop = (int) getResources().getDimension(R.dimen.lay_video_m_t);
        // Portrait always passes (0, 0) here and in onConfigurationChanged; landscape passes the
        // screen size.
        hitVideoPlayer.resetVideoViewSize(0, 0);
        lp.setMargins(0, marginTop, 0, 0);
        mVideoLay.setLayoutParams(lp);

        hitVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While playing, a tap shows the controls and hides them again after three
                // seconds; while paused, a tap shows them with no scheduled hide.
                if (!isPauseAll) {
                    mHideShowPlayPauseHandler.sendEmptyMessageDelayed(8473, 3 * 1000);
                }
                showPlayPause();
            }
        });

        if (getIntent() != null) {
            // The lesson extra is required: getActionList is called on it at once, and the
            // preparation stage reads hitActions.get(0), so the list needs at least one action.
            hitLesson = (HitLesson) getIntent().getSerializableExtra(INPUT_LESSON);
            hitActions = hitLesson.getActionList();
            type = getIntent().getStringExtra(TYPE);
            courseLessonId = getIntent().getStringExtra(SECT_COURSE_ID);
            Log.i(TAG, "courseLessonId = " + courseLessonId);
            // A missing type falls back to "1"; it is sent with the saved train time and in the
            // train_over broadcast.
            if (type == null) {
                type = "1";
            }
        }
        // initData and initSeekBar write to views that initView and initLandView look up, so the
        // lookups come first.
        initView();
        initVideoView();
        initLandView();
        initData();
        initSeekBar();
    }

    /**
     * 设置Activity的主题
     */
    private void setActivityTheme() {
        // Both branches set the same layout-stable, full-screen and hide-navigation flags; API 21
        // and above also gets transparent bars, since the bar color setters only exist there.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            //虚拟按键的隐藏方法
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus; IMMERSIVE_STICKY makes bars the user
        // swipes in hide again by themselves.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Until the preparation stage writes its own title, both headers show the lesson name.
        mTvActionNameLand.setText(hitLesson.getLessonName()); // 横屏动作名称
        mTvActionName.setText(hitLesson.getLessonName()); // 竖屏动作名称
        String naxtActionName = "最后一个动作";
        // Shows the following action's name, or the last-action label when curActionIndex is the
        // final index; with one action, 0 < 0 fails and the label shows.
        if (curActionIndex < hitActions.size() - 1) {
            HitAction nextAction = hitActions.get(curActionIndex + 1);
            naxtActionName = nextAction.getName();
        }
        mTvNextActionName.setText(naxtActionName);
    }

    /**
     * 是否首次进入训练视频页面（未显示过圈圈引导）
     */
    private boolean isFirst() {
        // Stored flag, cleared by saveIsFirst once the user taps the guide, so the guide shows on
        // the first visit only, across launches.
        return OneHitSharePreferences.getInstance(this).getIsFirstIntoTrainVideo();
    }

    private void saveIsFirst() {
        OneHitSharePreferences.getInstance(this).setIsFirstIntoTrainVideo(false);
    }

    private void initView() {
        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);
        layBlack = (RelativeLayout) findViewById(R.id.lay_black);

        // 关闭
        mIvClose = (AppCompatImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // 休息布局
        mLayShade = (RelativeLayout) findViewById(R.id.lay_black);

        // 训练总时间
        mTvTrainTime = (TextView) findViewById(R.id.tv_value_total_train);
        mTvTrainTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 进度条
        mSeekbar = (OneSeekbar) findViewById(R.id.seekbar);
        // 辅助控件
        mTvActionName = (TextView) findViewById(R.id.tv_action_name);
        mTvActionCount = (TextView) findViewById(R.id.tv_action_count);
        mTvActionIndex = (TextView) findViewById(R.id.tv_action_index);

        // 竖屏顶部
        mLayProtTop = (RelativeLayout) findViewById(R.id.lay_video_port_top);

        // 竖屏底部
        mLayProtBottom = (RelativeLayout) findViewById(R.id.lay_video_port_bottom);

        // 横屏布局
        mLayLand = (RelativeLayout) findViewById(R.id.lay_land);

        // 下一个布局
        mLineNext = findViewById(R.id.line_next);
        mTvNextActionName = (TextView) findViewById(R.id.tv_next_action_name);
        mLayNext = (RelativeLayout) findViewById(R.id.lay_next);
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);

        // 教学入口
        mIvTeach = (ImageView) findViewById(R.id.iv_teach);
        mIvTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTeachActivity();
            }
        });

        // 播放/暂停
        mLayPause = (RelativeLayout) findViewById(R.id.lay_play_btn);
        mPlayPauseView = (ImageView) findViewById(R.id.play_pause_view);
        mPlayPauseView.setBackgroundResource(R.drawable.ic_pause_white_36dp);
        mPlayPauseView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // isPauseAll is cleared before resumeAll so the train-time and hint-sound handlers
                // see the running state; the controls hide two seconds later.
                if (isPauseAll) {
                    hidePlayPause();
                    mPlayPauseView.setBackgroundResource(R.drawable.ic_pause_white_36dp);
                    isPauseAll = false;
                    resumeAll();
                } else {
                    // Pausing swaps to the play icon and hides the controls after two seconds; a
                    // tap on the video brings them back with no further hide.
                    mHideShowPlayPauseHandler.sendEmptyMessageDelayed(8473, 2000);
                    mPlayPauseView.setBackgroundResource(R.drawable.ic_play_arrow_white_36dp);
                    pauseAll();
                    isPauseAll = true;
                }
            }
        });

        mIvToLand = (AppCompatImageView) findViewById(R.id.iv_land);
        mIvToLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips requestOrientation; the layout change happens in
                // onConfigurationChanged.
                resizeLayout();
            }
        });
    }

    /**
     * 首次进入，暂停所有动作
     */
    private void firstPause() {
        // Clearing isActivityShowing stops train-time ticks and lets firstResume tell that the
        // guide, not the user, did the pausing.
        isActivityShowing = false;
        // Skipped when the user has already paused, so their paused state is left as it is.
        if (!isPauseAll) {
            pauseAll();
        }
    }

    private void firstResume() {
        VoiceUtils.openSystemSound(this);
        boolean wasShowing = isActivityShowing;
        isActivityShowing = true;
        // Used by the guide and the landscape teach button. It restarts timing only when the guide
        // paused playback and the user had not. First entry starts the preparation stage instead.
        if (!isFirst) {
            if (!isPauseAll && !wasShowing) {
                startComputeTrainTime();
                resumeAll();
            }
        } else {
            try {
                AssetsUtils.copyAssets(this, "raw", Environment.getExternalStorageDirectory() + "/onehit/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            isFirst = false;
            // Same first-entry start as onResume: preparation stage, background music, and no
            // teach button while preparing.
            doBeginStage();
            playBgAudio();
            showTeachBtn(false);
        }
        // Not reference counted, so acquiring while already held needs no extra release.
        wakeLock.acquire();
    }

    private void initMaskView() {
        //初始化水波纹控件
        mask_layout = findViewById(R.id.mask_layout);
        view_animation = (WaveAnimationView) mask_layout.findViewById(R.id.view_animation);
        final TextView msg_textview = (TextView) mask_layout.findViewById(R.id.msg_textview);
        final RelativeLayout circle_video_layout = (RelativeLayout) mask_layout.findViewById(R.id.circle_video_layout);
        // The guide shows only while the stored first-entry flag is set, and it pauses everything
        // until the ripple is tapped.
        if (isFirst()) { //首次进入页面，暂停所有动作和视频
            firstPause();
            // Portrait anchors the guide to the portrait teach button, landscape to the landscape
            // one.
            if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                //竖屏
                view_animation.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after a post so the teach button has been laid out and
                        // getLocationOnScreen returns its position; the ripple is offset 93 dp up
                        // and left of it, the ring 8 dp.
                        int[] locations = new int[2];
                        mIvTeach.getLocationOnScreen(locations);
                        int x = locations[0];
                        int y = locations[1];
                        msg_textview.setX(x - msg_textview.getWidth() / 2 + Util.dip2px(TrainVideoActivity.this, 12));
                        msg_textview.setY(y - Util.dip2px(TrainVideoActivity.this, 25));
                        view_animation.setX(x - Util.dip2px(TrainVideoActivity.this, 93));
                        view_animation.setY(y - Util.dip2px(TrainVideoActivity.this, 93));
                        circle_video_layout.setX(x - Util.dip2px(TrainVideoActivity.this, 8));
                        circle_video_layout.setY(y - Util.dip2px(TrainVideoActivity.this, 8));
                        mask_layout.setVisibility(View.VISIBLE);
                        view_animation.startRippleAnimation();
                        OneHitViewUtil.setFocus(all_layout, false);
                        OneHitViewUtil.setFocus(view_animation, true);
                    }
                });
            } else {
                // Landscape puts the ripple 93 dp below the landscape teach button's top instead
                // of above it, and the message text at the button itself.
                view_animation.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] locations = new int[2];
                        mIvTeachLand.getLocationOnScreen(locations);
                        int x = locations[0];
                        int y = locations[1];
                        msg_textview.setX(x);
                        msg_textview.setY(y);
                        view_animation.setX(x - Util.dip2px(TrainVideoActivity.this, 93));
                        view_animation.setY(y + Util.dip2px(TrainVideoActivity.this, 93));
                        circle_video_layout.setX(x - Util.dip2px(TrainVideoActivity.this, 8));
                        circle_video_layout.setY(y - Util.dip2px(TrainVideoActivity.this, 8));
                        mask_layout.setVisibility(View.VISIBLE);
                        view_animation.startRippleAnimation();
                        OneHitViewUtil.setFocus(all_layout, false);
                        OneHitViewUtil.setFocus(view_animation, true);
                    }
                });
            }
        }
        // Resumes play, removes the guide for good through saveIsFirst, then opens the teach
        // screen; that screen's arrival triggers onPause, which pauses everything again.
        view_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstResume();
                view_animation.setAllowedPlay(false);
                view_animation.stopRippleAnimation();
                mask_layout.setVisibility(View.GONE);
                OneHitViewUtil.setFocus(all_layout, true);
                saveIsFirst();
                jumpTeachActivity();
            }
        });
    }

    private void hidePlayPause() {
        // Reuses the hide handler, which ignores the message code.
        mHideShowPlayPauseHandler.sendEmptyMessageDelayed(1003, 2000);
    }

    private void showPlayPause() {
        mPlayPauseView.setVisibility(View.VISIBLE);
        mLayPause.setVisibility(View.VISIBLE);
    }

    /**
     * 视频播放完成后，根据动作状态播放下一段视频或进入下个动作
     */
    private void initVideoView() {
        // The same transition table is repeated in the stop cases of actionTimesHandler and
        // actionCountDownSoundHandler, so a change here must be made in all three places.
        hitVideoPlayer.setOnPlayListener(new HitVideoPlayer.OnPlayListener() {
            @Override
            public void onPlayComplete() {
                // Reset first so only the branches that finish the action set it again.
                actionStop = false;
                switch (actionStatus) {
                    case ACTION_BEGIN:
                        actionStatus = ACTION_CIRCLE;
                        playAction();
                        break;
                    case ACTION_CIRCLE:
                        // Whether an end clip exists is judged by its URL, while playAction plays
                        // it from getEndVideoPath; an empty URL ends the action right after the
                        // loop step.
                        if (TextUtils.isEmpty(curAction.getEndVideoUrl())) {
                            actionStop = true; //结束
                            doNext();
                        } else {
                            actionStatus = ACTION_END;
                            playAction();
                        }
                        break;
                    case ACTION_END:
                        //结束该动作，进入下个动作
                        actionStop = true;
                        doNext();
                        break;
                }
            }
        });
    }

    /**
     * 获取下个动作所属阶段，阶段切换时返回休息阶段，所有动作结束时返回-1
     */
    private int getNextStage() {
        // Example: current stage "1", next "2": curStage becomes STAGE_REST and doNext starts a
        // rest. When the rest ends and doNext runs again, curStage is STAGE_REST, so 2 is returned
        // without storing it. Stage ids must parse as integers or Integer.parseInt throws.
        if (curActionIndex < hitActions.size() - 1) {
            HitAction action = hitActions.get(curActionIndex + 1);
            if (curStage == STAGE_REST) {
                return Integer.parseInt(action.getStageID());
            }
            if (action.getStageID().equals(curAction.getStageID())) {
                curStage = Integer.parseInt(action.getStageID());
            } else {
                curStage = STAGE_REST;
            }
        } else {
            // No following action, so the lesson is over.
            curStage = STAGE_OVER;
        }
        return curStage;
    }

    /**
     * 获取下个动作
     */
    private HitAction gotoNextAction() {
        // Returns null past the end; doNext only calls it after getNextStage has confirmed a
        // following action.
        curActionIndex += 1;
        return curActionIndex == hitActions.size() ? null : hitActions.get(curActionIndex);
    }

    private void doNext() {
        // Assigning again matters after a rest, where getNextStage returns the new stage without
        // storing it.
        int nextStage = getNextStage();
        curStage = nextStage;
        switch (nextStage) {
            case STAGE_OVER:
                trainEndAudioPlayer();
                break;
            // Only reached when the following action's stage id is 0; it restarts the preparation
            // stage at the first action.
            case STAGE_BEGIN:
                curActionIndex = 0;
                curAction = hitActions.get(curActionIndex); //进入预备，必定是第一个动作
                doBeginStage();
                break;
            case STAGE_REST:
                int restTime;
                // Rest length follows the stage just finished: the warm-up rest after a stage-1
                // action, the training rest otherwise.
                if (Integer.parseInt(curAction.getStageID()) == 1) {
                    restTime = hitLesson.getWarmUpRestTime();
                } else {
                    restTime = hitLesson.getTrainRestTime();
                }
                doRest(restTime);
                break;
            case STAGE_WARMUP:  // 热身阶段
            case STAGE_PRACTICE: // 训练阶段
            case STAGE_RELEAX: // 放松阶段
                // actionStop is still true from the finished action even after a rest, so the
                // index advances here; with it false the current action would play again.
                if (actionStop) {
                    //说明这个结束过，要重新执行play
                    curAction = gotoNextAction();
                    initActionTimes();
                    refershActionView();
                    // Every new action starts at the prepare step with its own announcement.
                    actionStatus = ACTION_PREPARE;
                }
                playAction();
                break;
        }
    }

    /**
     * 预备阶段
     */
    private void playBeginStageAction() {
        // The first action's demo video loops behind the preparation shade while the begin sounds
        // play.
        curActionIndex = 0;
        curAction = hitActions.get(curActionIndex);
        String circleUrl = curAction.getVideoDemoPath();
        startVideo(circleUrl, false);
    }

    private void playAction() {
        switch (actionStatus) {
            // Prepare step: loop the demo, play the start announcement, reset counts and labels,
            // and show the shade, which also stops the clock until the announcement ends.
            case ACTION_PREPARE:
                startVideo(curAction.getVideoDemoPath(), false);
                playActionStartAudio();
                showTeachBtn(true);
                initActionTimes();
                refershActionView();
                mTvCountDown.setVisibility(View.GONE);
                showShadeView();
                break;
            case ACTION_BEGIN:
                showTeachBtn(true);
                // Begin and end clips play once, so onPlayComplete fires and moves the state on.
                startVideo(curAction.getBeginVideoPath(), true);
                Log.d(TAG, "playAction():ACTION_BEGIN;actionId=" + curAction.getActionId() + ";url:" + curAction.getBeginVideoPath());
                break;
            case ACTION_CIRCLE:
                showTeachBtn(true);
                String circelVideoUrl = curAction.getVideoDemoPath();
                // The loop step starts either repetition counting or the seconds countdown, and
                // schedules the action's timed hint clips.
                playActionSound();
                playHintSound();
                startVideo(circelVideoUrl, false);
                break;
            case ACTION_END:
                showTeachBtn(true);
                startVideo(curAction.getEndVideoPath(), true);
                Log.d(TAG, "playAction():ACTION_END;actionId=" + curAction.getActionId() + ";url:" + curAction.getEndVideoPath());
                break;
        }
    }

    private void startVideo(String videoPath, boolean isSingle) {
        // Used for every clip; isSingle is true for the one-shot begin and end clips and false for
        // the demo video.
        hitVideoPlayer.setVideoPath(videoPath);
        hitVideoPlayer.setSingle(isSingle);
        hitVideoPlayer.parpare();
        hitVideoPlayer.startVideo();
    }


    @Override
    protected void onResume() {
        VoiceUtils.openSystemSound(this);
        isActivityShowing = true;
        // On later resumes nothing restarts here: onPause left isPauseAll true, so the user
        // resumes with the play button.
        if (!isFirst) {
            if (!isPauseAll) {
            }
        } else {
            try {
                // Every sound path in this screen points into /onehit/ on external storage, so the
                // raw assets are copied there before the first stage plays; a failed copy is only
                // logged.
                AssetsUtils.copyAssets(this, "raw", Environment.getExternalStorageDirectory() + "/onehit/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared before starting so later resumes skip this branch.
            isFirst = false;
            doBeginStage();
            playBgAudio();
            showTeachBtn(false);
        }
        // Held only while the screen is in the foreground; onPause releases it.
        wakeLock.acquire();
        super.onResume();
        MobclickAgent.onPageStart("TrainVideoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        isActivityShowing = false;
        // Skips pauseAll if the user already paused, then forces the paused state and shows the
        // play control so nothing restarts by itself.
        if (!isPauseAll) {
            pauseAll();
        }
        mPlayPauseView.setBackgroundResource(R.drawable.ic_play_arrow_white_36dp);
        isPauseAll = true;
        mPlayPauseView.setVisibility(View.VISIBLE);
        mLayPause.setVisibility(View.VISIBLE);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
        MobclickAgent.onPageEnd("TrainVideoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Players are released and every pending tick dropped so no callback reaches a released
        // player after destroy.
        stopAll();
        clearHandler();
        super.onDestroy();
    }

    //////横竖屏变换

    /**
     * 切换横竖屏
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
        if (hitVideoPlayer == null) {
            return;
        }
        // Decides by requestOrientation, set by resizeLayout, not by newConfig.
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 竖屏
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoLay.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = (int) (ScreenUtils.getScreenWidth(this) * 0.56f);
            int marginTop = (int) getResources().getDimension(R.dimen.lay_video_m_t);
            hitVideoPlayer.resetVideoViewSize(0, 0);
            lp.setMargins(0, marginTop, 0, 0);
            mVideoLay.setLayoutParams(lp);
            mLayController.setVisibility(View.VISIBLE);
            mLayProtTop.setVisibility(View.VISIBLE);
            mLayProtBottom.setVisibility(View.VISIBLE);
            mLayLand.setVisibility(View.GONE);
            mIvClose.setVisibility(View.VISIBLE);
            mLayNext.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoLay.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.setMargins(0, 0, 0, 0);
            mVideoLay.setLayoutParams(lp);
            // Landscape fills the screen and sizes the video to the dimensions ScreenUtils
            // reports, hiding the portrait header, footer, close button and next-action row.
            hitVideoPlayer.resetVideoViewSize(ScreenUtils.getHasVirtualScreenWidth(this), ScreenUtils.getHasVirtualScreenHeight(this));
            mLayLand.setVisibility(View.VISIBLE);
            mLayController.setVisibility(View.GONE);
            mLayProtBottom.setVisibility(View.GONE);
            mLayProtTop.setVisibility(View.GONE);
            mIvClose.setVisibility(View.GONE);
            mLayNext.setVisibility(View.GONE);
        }

    }

    /**
     * 横屏初始化
     */
    private void initLandView() {
        mLayLand = (RelativeLayout) findViewById(R.id.lay_land);
        mIvCloseLand = (ImageView) findViewById(R.id.iv_close_land);
        mIvCloseLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        mTvTimeValueLand = (TextView) findViewById(R.id.tv_value_train_time_land);
        mTvActionNameLand = (TextView) findViewById(R.id.tv_action_name_land);
        mTvActionIndexLand = (TextView) findViewById(R.id.tv_action_index_land);
        mTvActionCountLand = (TextView) findViewById(R.id.tv_action_count_land);
        mImageLand = (ImageView) findViewById(R.id.iv_land_to_port);
        mIvTeachLand = (ImageView) findViewById(R.id.iv_teach_land);
        mSeekbarLand = (OneSeekbar) findViewById(R.id.seekbar_land);

        mIvCloseLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialog hintDialog = new HintDialog(mActivity, R.string.hint_exit_train, new HintDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }
                });
                hintDialog.showDialog();
            }
        });

        mImageLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resizeLayout();
            }
        });

        // The landscape teach button goes through firstResume like the ripple does, so when the
        // guide is up it is dismissed and saved the same way.
        mIvTeachLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstResume();
                view_animation.setAllowedPlay(false);
                view_animation.stopRippleAnimation();
                mask_layout.setVisibility(View.GONE);
                OneHitViewUtil.setFocus(all_layout, true);
                saveIsFirst();
                jumpTeachActivity();
            }
        });
    }

    private void initSeekBar() {
        // Both bars start at 0 of the action count; refershSeekBar later moves them to
        // curActionIndex + 1.
        mSeekbarLand.updateSeekBar(0, hitActions.size());
        mSeekbar.updateSeekBar(0, hitActions.size());
    }

    /**
     * 跳转到动作教学页面
     */
    private void jumpTeachActivity() {
        // Needs curAction, which playBeginStageAction sets before any teach button can show.
        Intent intent = new Intent(this, TeachLandVideoActivity.class);
        intent.putExtra("INTRA_ACTION", curAction);
        intent.putExtra("INTRA_VOICE", true);
        intent.putExtra("INTRA_BG", curAction.getBgUrl());
        startActivity(intent);
    }

    //为了方便，暂停所有
    private void pauseAll() {
        // Stops the clock first, then the video and whichever sound chain the current stage uses.
        stopComputeTrainTime();
        hitVideoPlayer.pause();
        pauseAllSound();
    }

    //为了方便，恢复所有
    private void resumeAll() {
        // During a rest the video stays paused, as doRest left it.
        if (curStage != STAGE_REST) {
            hitVideoPlayer.resume();
        }
        // The shade is up during preparation, action announcements and rests, none of which count
        // as training time.
        if (mLayShade.getVisibility() != View.VISIBLE) {
            startComputeTrainTime();
        }
        resumeAllSound();
    }

    //为了方便，关闭所有
    private void stopAll() {
        // Sound players are built lazily, so each is null-checked before release.
        hitVideoPlayer.destory();
        if (beginStageSoundPlayer != null) {
            beginStageSoundPlayer.destory();
        }
        if (restSoundPlayer != null) {
            restSoundPlayer.destory();
        }
        if (actionStartSoundPlaer != null) {
            actionStartSoundPlaer.destory();
        }
        if (bgPlayer != null) {
            bgPlayer.destory();
        }
        if (endAudioPlayer != null) {
            endAudioPlayer.destory();
        }
    }

    //////////// 预备开始

    /**
     * 预备开始阶段
     */
    private void doBeginStage() {
        // The begin player is built once; a later return to the preparation stage reuses it and
        // its sound list.
        if (beginStageSoundPlayer == null) {
            initBeginStageSoundPlayer();
        }
        refershBeginStageUI();
        playBeginStageAction();
        // Its completion listener moves on to the first action's prepare step.
        beginStageSoundPlayer.start();
    }

    /**
     * 刷新预备界面UI
     */
    private void refershBeginStageUI() {
        showShadeView();
        // Count labels hide during preparation, as there is no action count yet.
        mTvActionCount.setVisibility(View.INVISIBLE);
        mTvActionIndex.setVisibility(View.INVISIBLE);
        mTvActionIndexLand.setVisibility(View.INVISIBLE);
        mTvActionCountLand.setVisibility(View.INVISIBLE);
        mTvActionName.setText("预备");
        mTvActionNameLand.setText("预备");
    }

    /**
     * 创建预备开始阶段的声音播放器
     */
    private void initBeginStageSoundPlayer() {
        beginStageSounds.clear();
        // Sequence: begin clip, the lesson's own sound when one is set, then the prepare-start
        // clip.
        beginStageSounds.add(Environment.getExternalStorageDirectory() + "/onehit/begin.mp3");
        if (!TextUtils.isEmpty(hitLesson.getLessonSound())) {
            beginStageSounds.add(hitLesson.getLessonSoundPath());
        }
        beginStageSounds.add(Environment.getExternalStorageDirectory() + "/onehit/prepareStart.mp3");
        beginStageSoundPlayer = new SoundPlayer(this);

        beginStageSoundPlayer.setAuto(true);
        beginStageSoundPlayer.setSoundPaths(beginStageSounds);
        beginStageSoundPlayer.setOnSoundPlayListener(new SoundPlayer.OnSoundPlayListener() {
            @Override
            public void onNext(int index, int total) {
                hideCountDown();
            }

            @Override
            public void onCompleted() {
                hideCountDown();
                hideShadeView();
                // Whatever the first action's stage id, curStage becomes STAGE_WARMUP here, which
                // routes pause and resume to the action-stage players.
                actionStatus = ACTION_PREPARE;
                curStage = STAGE_WARMUP;
                playAction();
            }
        });
    }

    //////////// 预备结束

    /**
     * 返回键弹出退出确认框
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The confirm dialog decides; the key itself must not close the screen.
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出退出训练的确认框
     */
    private void closeActivity() {
        // Closes only after confirmation; onDestroy then releases the players and handlers.
        HintDialog hintDialog = new HintDialog(mActivity, R.string.hint_exit_train, new HintDialog.OnSureListener() {
            @Override
            public void onSure() {
                finish();
            }
        });
        hintDialog.showDialog();
    }

    //////////// 休息开始

    /**
     * 更新休息阶段UI
     */
    private void updateRestUI() {
        // Shows the seconds left, e.g. 15 total with 4 elapsed shows 11".
        int times = totalRestTime - curRestTime;
        mTvActionName.setText("休息");
        mTvActionIndex.setText(String.valueOf(times) + "\"");
        mTvActionIndexLand.setText(String.valueOf(times) + "\"");
        mTvActionCount.setVisibility(View.GONE);
        mTvActionCountLand.setVisibility(View.GONE);
        mTvActionNameLand.setText("休息");
    }

    /**
     * 是否显示教学按钮，根据传递过来的教学视频链接判断
     */
    private void showTeachBtn(boolean show) {
        // No study video means no teach button, whatever the caller asked.
        if (TextUtils.isEmpty(curAction.getVideoStudyUrl())) {
            show = false;
        }
        if (show) {
            mIvTeachLand.setVisibility(View.VISIBLE);
            mIvTeach.setVisibility(View.VISIBLE);
            // Each showing checks whether the first-entry guide is due.
            firstShowCircleGuide();
        } else {
            mIvTeachLand.setVisibility(View.GONE);
            mIvTeach.setVisibility(View.GONE);
        }
    }

    private void firstShowCircleGuide() {
        if (!mIsShowCircleGuide) {
            initMaskView();
        }
    }

    private static final int SAVE_TRAIN_TIME_CODE = 100;
    private static final int REST_CODE = 101;
    private static final int REST_STOP_CODE = 202;
    private static final int REST_OVER_CODE = 303;

    private RelativeLayout layBlack; //休息阶段，显示黑屏
    private TextView mTvCountDown; //显示倒数时间
    private RelativeLayout mLayShade; //休息的时候，显示休息布局，包括背景图片、和休息时间显示
    private View mask_layout;
    private WaveAnimationView view_animation;//水波纹控件
    private RelativeLayout all_layout;//包裹所有控件的总布局

    /**
     * Example: a 15 s rest announces the rest-start clip and the 15-seconds clip; ticks 1 to 14
     * show 14 down to 1, the 15th posts REST_OVER, and a second later REST_STOP runs doNext.
     */
    private void doRest(int totalTime) {
        showTeachBtn(false);
        totalRestTime = totalTime;
        hitVideoPlayer.pause();
        // The shade also stops the clock, so rest time is not counted.
        showShadeView();
        if (restSoundPlayer == null) {
            initRestAudioPlayer();
        }
        // The rest player is reused, but its list is rebuilt each rest for the new length.
        restSoundPaths.clear();
        restSoundPaths.add(Environment.getExternalStorageDirectory() + "/onehit/start_rest.mp3");
        restSoundPaths.add(Environment.getExternalStorageDirectory() + "/onehit/" + SoundManager.getSoundByNumber(totalRestTime));
        restSoundPlayer.setAuto(true);
        restSoundPlayer.setSoundPaths(restSoundPaths);
        restSoundPlayer.start();
        mRestHandler.sendEmptyMessageDelayed(REST_CODE, 1000);
    }

    //暂停休息
    private void pauseRest() {
        // Only sets the flag; the next tick sees it and schedules no further tick, which holds
        // curRestTime where it is.
        isPasuseRest = true;
    }

    //恢复休息
    private void resumeRest() {
        isPasuseRest = false;
        // Any pending tick is removed first so just one one-second chain runs.
        mRestHandler.removeMessages(REST_CODE);
        mRestHandler.sendEmptyMessageDelayed(REST_CODE, 1000);
    }

    private void initRestAudioPlayer() {
        restSoundPlayer = new SoundPlayer(this);
        // No callbacks are needed: the rest ends by tick count, not by audio completion.
        restSoundPlayer.setOnSoundPlayListener(new SoundPlayer.OnSoundPlayListener() {
            @Override
            public void onNext(int index, int total) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    // 动作开始语音播放
    private void initActionStartSoundPlayer() {
        actionStartSoundPlaer = new SoundPlayer(this);
        actionStartSoundPlaer.setAuto(true);
        actionStartSoundPlaer.setOnSoundPlayListener(new SoundPlayer.OnSoundPlayListener() {
            @Override
            public void onNext(int index, int total) {
                // Digits key off the distance from the list end; every start list ends with three
                // beep clips and the start clip, so 3, 2 and 1 follow that tail whatever comes
                // before it.
                if (total - index == 4) {
                    mTvCountDown.setVisibility(View.VISIBLE);
                    mTvCountDown.setText("3");
                }
                if (total - index == 3) {
                    mTvCountDown.setVisibility(View.VISIBLE);
                    mTvCountDown.setText("2");
                }
                if (total - index == 2) {
                    mTvCountDown.setVisibility(View.VISIBLE);
                    mTvCountDown.setText("1");
                }
            }

            @Override
            public void onCompleted() {
                // Hiding the shade restarts the clock as the action begins.
                hideShadeView();
                mTvCountDown.setVisibility(View.GONE);
                // With no begin clip the action goes straight to its loop step.
                if (TextUtils.isEmpty(curAction.getBeginVideoUrl())) {
                    actionStatus = ACTION_CIRCLE;
                } else {
                    actionStatus = ACTION_BEGIN;
                }
                playAction();
            }
        });
    }

    private void playActionStartAudio() {
        if (actionStartSoundPlaer == null) {
            initActionStartSoundPlayer();
        }
        actionStartSounds.clear();
        // Announcement order: stage or next-action clips, action name, count or duration, three
        // beeps, then the start clip; the first action always gets the warm-up and first-action
        // clips.
        if (curActionIndex == 0) {
            actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/warmup_stage.mp3");
            actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/first_action.mp3");
        } else {
            // A stage change from the previous action adds that stage's clip: warm-up for 1,
            // training for 2, relaxation for any other id.
            HitAction preHitAction = hitActions.get(curActionIndex - 1);
            if (preHitAction.getStageID().equals(curAction.getStageID())) {
                actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/nextaction.mp3");
            } else {
                if (Integer.parseInt(curAction.getStageID()) == 1) {
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/warmup_stage.mp3");
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/nextaction.mp3");
                } else if (Integer.parseInt(curAction.getStageID()) == 2) {
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/train_stage.mp3");
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/nextaction.mp3");
                } else {
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/releax_stage.mp3");
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/nextaction.mp3");
                }
            }
        }

        // 动作名称
        if (!TextUtils.isEmpty(curAction.getNameSoundPath())) {
            actionStartSounds.add(curAction.getNameSoundPath());
        }

        //播放动作次数或时间
        if (curAction.getTrainingtype() == 1) {
            // Example: times 3 and trainingtimes 10 announce the number 30 followed by the
            // count-word clip.
            int actionTotalTimes = curAction.getTimes() * curAction.getTrainingtimes();
            actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/" + SoundManager.getNumSoundByNumber(actionTotalTimes));
            //播放“次”
            actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/ci.mp3");
        } else {
            //播放分钟数和秒数
            int duration = (int) curAction.getTrainingDuration();
            // Examples: 90 s is 1 min 30 s and uses the half-minute clip for 1; 75 s plays the
            // 1-minute clip then the 15-seconds clip; 30 s plays only the 30-seconds clip.
            int min = duration / 60;
            int sec = duration % 60;
            if (min != 0 && sec == 30) {
                actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/" + SoundManager.getHalfMinSoundByNumber(min));
            } else {
                if (min != 0) {
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/" + SoundManager.getMinSoundByNumber(min));
                }
                if (sec != 0) {
                    actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/" + SoundManager.getSoundByNumber(sec));
                }
            }
        }
        // 播放三个"嘟"声音
        actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/du.mp3");
        actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/du.mp3");
        actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/du.mp3");
        // 播放"开始"
        actionStartSounds.add(Environment.getExternalStorageDirectory() + "/onehit/start.mp3");
        actionStartSoundPlaer.setSoundPaths(actionStartSounds);
        actionStartSoundPlaer.start();
    }


    private void playBgAudio() {
        String bgPath = hitLesson.getBackgroundMusicPath();
        // A new background player is built per call; the isFirst guard means this runs once per
        // screen.
        bgPlayer = new BgPlayer(this);
        bgPlayer.setBgPath(bgPath);
        bgPlayer.play();
    }

    /**
     * 训练结束，播放结束铃声，该音频播放完上传训练时间，该页面跳转到结束页面
     */
    private void trainEndAudioPlayer() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(Environment.getExternalStorageDirectory() + "/onehit/congratulation.mp3");
        // Reached from doNext at STAGE_OVER; the train time is saved only after this clip
        // finishes.
        endAudioPlayer = new SoundPlayer();
        endAudioPlayer.setAuto(true);
        endAudioPlayer.setSoundPaths(arrayList);
        endAudioPlayer.setOnSoundPlayListener(new SoundPlayer.OnSoundPlayListener() {
            @Override
            public void onNext(int index, int total) {

            }

            @Override
            public void onCompleted() {
                updateTrainTime();
            }
        });
        endAudioPlayer.start();
    }

    private void jumpToTrainOver() {
        // finish removes the training screen so going back from the result screen doesn't land
        // here.
        Intent intent = new Intent();
        intent.setClass(this, TrainOverActivity.class);
        intent.putExtra("lessonId", hitLesson.getLessonId());
        intent.putExtra("coursename", hitLesson.getLessonName());
        intent.putExtra("course_bg", hitLesson.getPicture());
        // realTrainTime goes over as elapsed seconds.
        intent.putExtra("courseduration", realTrainTime);

        intent.putExtra("trainNumber", hitLesson.getTrainNumber());

        startActivity(intent);
        finish();
    }

    //开始统计训练时间
    private void startComputeTrainTime() {
        // hasMessages keeps a single one-second chain: a stop followed quickly by a start reuses
        // the pending tick, which finds the flag set again.
        isComputeTrainTimeRun = true;
        if (!computeTrainTimeHandler.hasMessages(TRAIN_TIME_CODE)) {
            computeTrainTimeHandler.sendEmptyMessageDelayed(TRAIN_TIME_CODE, 1000);
        }
        Log.i("youngly", "send 1");
    }

    //停止统计训练时间
    private void stopComputeTrainTime() {
        // The pending tick sees the flag false and schedules nothing, ending the chain.
        isComputeTrainTimeRun = false;
    }

    private static final int TRAIN_TIME_CODE = 1;
    private boolean isComputeTrainTimeRun = false;

    /**
     * 每秒累加一次训练时间
     */
    Handler computeTrainTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TRAIN_TIME_CODE:
                    // Any of the three conditions failing ends the chain; startComputeTrainTime
                    // begins a new one.
                    if (isActivityShowing && !isPauseAll && isComputeTrainTimeRun) {
                        realTrainTime += 1;
                        computeTrainTimeHandler.sendEmptyMessageDelayed(TRAIN_TIME_CODE, 1000);
                        Log.i("youngly", "send and receive");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refershTimeTextView();
                            }
                        });

                    }
                    break;
            }
        }
    };

    private void refershTimeTextView() {
        // Example: 125 s shows 02:05.
        long mintues = realTrainTime / 60;
        long seconds = realTrainTime % 60;
        String timeStr = String.format("%02d:%02d", mintues, seconds);
        mTvTrainTime.setText(timeStr);
        mTvTimeValueLand.setText(timeStr);
    }

    public void updateTrainTime() {
        UserBean userBean = OneHitSharePreferences.getInstance(this).getUserInfo();
        // Without a stored user the time is not sent and the result screen opens at once.
        if (userBean == null) {

            jumpToTrainOver();
        } else {
            Map<String, String> data = new HashMap<>();
            data.put("token", userBean.getToken());
            data.put("type", type);
            data.put("lessonId", hitLesson.getLessonId());
            // realTrainTime is the seconds count kept by computeTrainTimeHandler.
            data.put("trainingMin", String.valueOf(realTrainTime));
            if (!TextUtils.isEmpty(courseLessonId)) {
                data.put("courseLessonId", courseLessonId);
            }
            // The reply comes back on mHandler under SAVE_TRAIN_TIME_CODE, which then opens the
            // result screen.
            PracticeHomeResuest.getInstance().trainOverTime(data, mHandler, SAVE_TRAIN_TIME_CODE);


            //本地累加训练时间并广播训练结束
            Intent intent = new Intent("train_over");
            intent.putExtra("type", type);
            // Adds to the stored total, e.g. "600" plus 125 saves "725"; a non-numeric stored
            // value makes parseInt throw.
            userBean.setTrainingTime(String.valueOf((Integer.parseInt(userBean.getTrainingTime()) + realTrainTime)));
            OneHitSharePreferences.getInstance(this).setUserInfo(userBean);
            sendBroadcast(intent);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case SAVE_TRAIN_TIME_CODE:
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    // The saved toast shows only when the reply code is "1"; the over screen opens either way.
                    if ("1".equals(code)) {
                        Toast.makeText(TrainVideoActivity.this, R.string.hint_save_train_time_ok, Toast.LENGTH_SHORT).show();
                    }
                    jumpToTrainOver();
                    break;
            }
        }
    };

    private HitLesson hitLesson;

    private SoundPlayer beginStageSoundPlayer; //预备阶段声音播放器
    private SoundPlayer restSoundPlayer; //休息阶段声音播放器
    private SoundPlayer actionStartSoundPlaer; //动作开始阶段

    /**
     * 刷新进度条
     */
    private void refershSeekBar() {
        // Shows a 1-based position, e.g. the third of ten actions as 3/10.
        mSeekbar.updateSeekBar(curActionIndex + 1, hitActions.size());
        mSeekbarLand.updateSeekBar(curActionIndex + 1, hitActions.size());
    }

    private void refershActionName() {
        String actionName = curAction.getName();
        mTvActionName.setText(actionName);
        mTvActionNameLand.setText(actionName);
        String naxtActionName = "最后一个动作";
        if (curActionIndex < hitActions.size() - 1) {
            HitAction nextAction = hitActions.get(curActionIndex + 1);
            naxtActionName = nextAction.getName();
        }
        mTvNextActionName.setText(naxtActionName);

    }

    private void refershActionCount(int curIndex, int totalTimes) {
        mTvActionIndex.setVisibility(View.VISIBLE);
        mTvActionIndexLand.setVisibility(View.VISIBLE);
        mTvActionIndex.setText(String.valueOf(curIndex));
        mTvActionIndexLand.setText(String.valueOf(curIndex));
        mTvActionCount.setVisibility(View.VISIBLE);
        mTvActionCount.setText("/" + String.valueOf(totalTimes));
        mTvActionCountLand.setVisibility(View.VISIBLE);
        mTvActionCountLand.setText("/" + String.valueOf(totalTimes));
    }

    /**
     * Timed actions show remaining seconds with a trailing " and hide the total.
     */
    private void refershActionSecond(int second) {
        mTvActionIndex.setVisibility(View.VISIBLE);
        mTvActionIndex.setText(second + "\"");
        mTvActionCount.setVisibility(View.GONE);
        mTvActionIndexLand.setVisibility(View.VISIBLE);
        mTvActionIndexLand.setText(second + "\"");
        mTvActionCountLand.setVisibility(View.GONE);
    }

    private void refershActionView() {
        refershSeekBar();
        refershActionName();
        //按次数显示计数，否则显示剩余秒数
        if (curAction.getTrainingtype() == 1) {
            // Counted actions start at 1/total; timed ones show the full duration until the
            // countdown begins.
            refershActionCount(1, (int) totalTimes);
        } else {
            refershActionSecond((int) totalDiration);
        }
    }

    private void showShadeView() {
        // The clock stops whenever the shade shows and restarts when it hides.
        stopComputeTrainTime();
        mLayShade.setVisibility(View.VISIBLE);
    }

    private void hideShadeView() {
        mLayShade.setVisibility(View.GONE);
        startComputeTrainTime();
    }

    private void refershCountDown(String number) {
        mTvCountDown.setVisibility(View.VISIBLE);
        mTvCountDown.setText(number);
    }

    private void hideCountDown() {
        mTvCountDown.setVisibility(View.GONE);
        mTvCountDown.setText("");
    }

    private int totalRestTime = 0; //休息总时间
    private int curRestTime = 0; //当前休息时间
    /**
     * One-second rest ticks, then the rest-over clip, then the next action.
     */
    Handler mRestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REST_CODE:
                    // A paused tick schedules nothing, leaving resumeRest to restart the chain.
                    if (!isPasuseRest) {
                        curRestTime += 1;
                        if (curRestTime < totalRestTime) {
                            updateRestUI();
                            mRestHandler.sendEmptyMessageDelayed(REST_CODE, 1000);
                        } else {
                            mRestHandler.sendEmptyMessage(REST_OVER_CODE);
                            // Counters reset here so the next rest starts from zero.
                            curRestTime = 0;
                            totalRestTime = 0;
                        }
                    }
                    break;
                case REST_STOP_CODE:
                    hideCountDown();
                    hideShadeView();
                    showTeachBtn(true);
                    doNext();
                    break;
                case REST_OVER_CODE:
                    playSound(R.raw.rest_over);
                    // A one-second gap lets the rest-over clip play before the next action starts.
                    mRestHandler.sendEmptyMessageDelayed(REST_STOP_CODE, 1000);
                    break;
            }
        }
    };

    //休息是否暂停
    private boolean isPasuseRest = false;

    private void playActionSound() {
        // Type 1 counts repetitions; any other type counts down seconds.
        if (1 == curAction.getTrainingtype()) {
            playActionTimesSound();
        } else {
            playActionCountDownSound();
        }
    }

    private void resumeActionSound() {
        // pauseAction is cleared before the chosen counter restarts so its first tick runs.
        pauseAction = false;
        if (1 == curAction.getTrainingtype()) {
            resumeActionTimesSound();
        } else {
            resumeActionCountDownSound();
        }
    }

    private void pauseActionSound() {
        pauseAction = true;
    }

    private void resumeActionTimesSound() {
        actionTimesHandler.removeMessages(ACTION_TIMES_CODE);
        // Resumed counting waits a full interval, so the number spoken before the pause is not
        // repeated.
        actionTimesHandler.sendEmptyMessageDelayed(ACTION_TIMES_CODE, (int) (durationPreTime * 1000));
    }

    /**
     * Shared by both counters: for counted actions curTimes is the next repetition to speak, for
     * timed actions the seconds elapsed.
     */
    float totalDiration = 30; // 总时间
    float durationPreTime = 1; // 每次时间间隔
    float totalTimes = 0;  // 总次数
    int curTimes = 1; // 当前次数

    private void initActionTimes() {
        // Example: 60 s with times 3 and trainingtimes 10 gives 30 counts 2 s apart; a zero count
        // makes the float division infinite rather than throwing.
        totalDiration = curAction.getTrainingDuration() * 1.0f;
        totalTimes = curAction.getTimes() * curAction.getTrainingtimes(); // 总次数
        durationPreTime = totalDiration / totalTimes;
        curTimes = 1;
    }

    private void playActionTimesSound() {
        totalDiration = curAction.getTrainingDuration() * 1.0f;
        totalTimes = curAction.getTimes() * curAction.getTrainingtimes(); // 总次数
        durationPreTime = totalDiration / totalTimes;
        curTimes = 1;
        // The first number is spoken at once, the rest every durationPreTime seconds.
        actionTimesHandler.sendEmptyMessage(ACTION_TIMES_CODE);
    }

    /**
     * Codes need only differ within one Handler, so the value 1 is reused by three handlers.
     */
    private static final int ACTION_TIMES_CODE = 1;
    /**
     * Drives counted actions, one spoken number per interval.
     */
    Handler actionTimesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_TIMES_CODE:
                    // A tick while paused schedules no further tick and leaves curTimes unchanged,
                    // so counting resumes at the same number.
                    if (pauseAction) {
                        actionCountDownSoundHandler.sendEmptyMessage(ACTION_PAUSE_CODE);
                    } else {
                        // Example: 30 counts 2 s apart speak 1 to 30 from 0 to 58 s; the tick at
                        // 60 s finds curTimes 31 and ends the step.
                        if (curTimes <= totalTimes) {
                            // A hint clip playing silences the number, but the counter still
                            // advances; the number map must hold every count up to totalTimes, as
                            // a missing key unboxes null and throws.
                            if (!isHintSoundPlaying) {
                                // 从map里取对应数字，并播放
                                int soundRes = SoundManager.getSoundManager().getNumberSoundMap().get(curTimes);
                                playSound(soundRes);
                            }
                            actionTimesHandler.sendEmptyMessageDelayed(ACTION_TIMES_CODE, (int) (durationPreTime * 1000));
                            refershActionCount(curTimes, (int) totalTimes);
                        } else {
                            actionTimesHandler.sendEmptyMessage(ACTION_TIMES_STOP_CODE);
                        }
                        Log.d(TAG, "durationPreTime=" + durationPreTime);
                        Log.d(TAG, "total=" + totalTimes + "; curTimes=" + curTimes);
                        curTimes++;
                    }
                    break;
                case ACTION_TIMES_STOP_CODE:
                    // Mirrors onPlayComplete, so a counter rather than the looping video ends the
                    // loop step.
                    actionStop = false; // 表示播放到结尾
                    switch (actionStatus) {
                        case ACTION_BEGIN:
                            actionStatus = ACTION_CIRCLE;
                            playAction();
                            break;
                        case ACTION_CIRCLE:
                            if (TextUtils.isEmpty(curAction.getEndVideoUrl())) {
                                actionStop = true; //结束
                                doNext();
                            } else {
                                actionStatus = ACTION_END;
                                playAction();
                            }
                            break;
                        case ACTION_END:
                            //结束该动作，进入下个动作
                            actionStop = true;
                            doNext();
                            break;
                    }
            }
        }
    };

    private static final int ACTION_TIMES_STOP_CODE = 2;

    private boolean pauseAction = false;

    private static final int ACTION_COUT_DOWN_CODE = 1;
    private static final int ACTION_COUT_STOP_CODE = 2;
    private static final int ACTION_PAUSE_CODE = 3;
    /**
     * Drives timed actions at one tick per second.
     */
    Handler actionCountDownSoundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_COUT_DOWN_CODE:
                    // A paused tick schedules nothing and leaves curTimes as it is.
                    if (pauseAction) {
                        actionCountDownSoundHandler.sendEmptyMessage(ACTION_PAUSE_CODE);
                    } else {
                        // Example: 30 s shows 30 down to 1 on ticks with curTimes 0 to 29; the
                        // tick at curTimes 30 ends the step.
                        if (curTimes == totalDiration) {
                            actionCountDownSoundHandler.sendEmptyMessage(ACTION_COUT_STOP_CODE);
                        } else {
                            int lastDuration = (int) totalDiration - curTimes;
                            Log.d(TAG, "lastDuration=" + lastDuration);
                            refershActionSecond(lastDuration);
                            // Seven seconds left plays R.raw.sound_last_5_sec; from five down to
                            // one the matching number clip plays, each skipped while a hint clip
                            // plays.
                            if (lastDuration == 7&&!isHintSoundPlaying) {   //最后5秒
                                playSound(R.raw.sound_last_5_sec);
                            } else {
                                if (lastDuration == 5&&!isHintSoundPlaying) {
                                    playSound(R.raw.sound_num_5);
                                }
                                if (lastDuration == 4&&!isHintSoundPlaying) {
                                    playSound(R.raw.sound_num_4);
                                }
                                if (lastDuration == 3&&!isHintSoundPlaying) {
                                    playSound(R.raw.sound_num_3);
                                }
                                if (lastDuration == 2&&!isHintSoundPlaying) {
                                    playSound(R.raw.sound_num_2);
                                }
                                if (lastDuration == 1&&!isHintSoundPlaying) {
                                    playSound(R.raw.sound_num_1);
                                }
                            }
                            actionCountDownSoundHandler.sendEmptyMessageDelayed(ACTION_COUT_DOWN_CODE, 1000);
                            curTimes++;
                        }
                    }
                    break;
                case ACTION_COUT_STOP_CODE:
                    actionStop = false; // 表示播放到结尾
                    switch (actionStatus) {
                        case ACTION_BEGIN:
                            actionStatus = ACTION_CIRCLE;
                            playAction();
                            break;
                        case ACTION_CIRCLE:
                            if (TextUtils.isEmpty(curAction.getEndVideoUrl())) {
                                actionStop = true; //结束
                                doNext();
                            } else {
                                actionStatus = ACTION_END;
                                playAction();
                            }
                            break;
                        case ACTION_END:
                            //结束该动作，进入下个动作
                            actionStop = true;
                            doNext();
                            break;
                    }
                    break;
            }
        }
    };

    private void playActionCountDownSound() {
        // Elapsed seconds start from 0 here, unlike the repetition counter, which starts at 1.
        totalDiration = curAction.getTrainingDuration();
        curTimes = 0;
        actionCountDownSoundHandler.sendEmptyMessage(ACTION_COUT_DOWN_CODE);
    }

    private void resumeActionCountDownSound() {
        // Resuming ticks at once, redisplaying the remaining seconds where the pause left them.
        actionCountDownSoundHandler.removeMessages(ACTION_COUT_DOWN_CODE);
        actionCountDownSoundHandler.sendEmptyMessage(ACTION_COUT_DOWN_CODE);
    }

    /**
     * One shared player for short raw clips: numbers, countdown digits and rest-over.
     */
    SoundPlayer soundPlayer = new SoundPlayer();

    private void playSound(int soundResId) {
        soundPlayer.play(this, soundResId);
    }

    public void pauseAllSound() {
        // Background music always pauses, so bgPlayer must already exist; otherwise only the chain
        // live for curStage and actionStatus pauses, and begin or end clips have no sound of their
        // own to pause.
        bgPlayer.pause();
        switch (curStage) {
            case STAGE_BEGIN:
                beginStageSoundPlayer.pause();
                break;
            case STAGE_WARMUP:  // 热身阶段
            case STAGE_PRACTICE: // 训练阶段
            case STAGE_RELEAX: // 放松阶段
                switch (actionStatus) {
                    case ACTION_PREPARE:
                        actionStartSoundPlaer.pause();
                        break;
                    case ACTION_CIRCLE:
                        pauseActionSound();
                        break;
                }
                break;
            case STAGE_REST:
                pauseRest();
                break;
        }
    }

    public void resumeAllSound() {
        bgPlayer.resume();
        // Case for case the mirror of pauseAllSound, so each paused chain is the one restarted.
        switch (curStage) {
            case STAGE_BEGIN:
                beginStageSoundPlayer.resume();
                break;
            case STAGE_WARMUP:  // 热身阶段
            case STAGE_PRACTICE: // 训练阶段
            case STAGE_RELEAX: // 放松阶段
                switch (actionStatus) {
                    case ACTION_PREPARE:
                        actionStartSoundPlaer.resume();
                        break;
                    case ACTION_CIRCLE:
                        resumeActionSound();
                        break;
                }
                break;
            case STAGE_REST:
                resumeRest();
                break;
        }
    }

    private void clearHandler() {
        mHideShowPlayPauseHandler.removeMessages(1);
        mHideShowPlayPauseHandler.removeMessages(2);
        // Pending rest, train-time, save and counter messages are dropped so none fires after
        // destroy.
        mRestHandler.removeMessages(REST_CODE);
        mRestHandler.removeMessages(REST_STOP_CODE);
        mRestHandler.removeMessages(REST_OVER_CODE);
        computeTrainTimeHandler.removeMessages(TRAIN_TIME_CODE);
        Log.i("youngly", "remove 1");
        computeTrainTimeHandler.removeMessages(2);
        mHandler.removeMessages(SAVE_TRAIN_TIME_CODE);
        actionTimesHandler.removeMessages(ACTION_TIMES_CODE);
        actionTimesHandler.removeMessages(ACTION_TIMES_STOP_CODE);
        actionTimesHandler.removeMessages(ACTION_PAUSE_CODE);
        actionCountDownSoundHandler.removeMessages(ACTION_COUT_DOWN_CODE);
        actionCountDownSoundHandler.removeMessages(ACTION_COUT_STOP_CODE);
        actionCountDownSoundHandler.removeMessages(ACTION_PAUSE_CODE);
        // A null token removes every pending hint message at once.
        mHintSoundHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 播放提示音频
     * 提示音播放期间不播放计数语音
     */
    private boolean isHintSoundPlaying = false;

    private void playHintSound() {
        // Each clip is scheduled its start time in seconds after the loop step begins, e.g. "10"
        // fires at 10000 ms; a non-numeric time makes parseLong throw.
        if (curAction.getActionAudioList() == null || curAction.getActionAudioList().size() == 0) {
            return;
        }
        for (HitActionAudio audio : curAction.getActionAudioList()) {
            Message msg = mHintSoundHandler.obtainMessage();
            msg.obj = audio.getAudioPath();
            // Tags each message with the action index so a clip left from an earlier action can be
            // dropped.
            msg.arg1 = curActionIndex;
            mHintSoundHandler.sendMessageDelayed(msg, 1000 * Long.parseLong(audio.getAudioStartTime()));
        }
    }

    private Handler mHintSoundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String audioPath = (String) msg.obj;
            // Drops clips for another action, or arriving outside the loop step, during a rest or
            // after the end.
            if (msg.arg1 != curActionIndex || actionStatus != ACTION_CIRCLE || curStage == STAGE_REST || curStage == STAGE_OVER) {
                return;
            }
            if (isPauseAll) {
                // A fresh message is posted, because the one being handled can't be sent again;
                // paused clips retry every second until play resumes.
                sendMessageDelayed(obtainMessage(msg.what, msg.arg1, 0, msg.obj), 1000);
                return;
            }
            // A new player per clip; its completion clears isHintSoundPlaying so number and
            // countdown clips return.
            SoundPlayer soundPlayer = new SoundPlayer(TrainVideoActivity.this);
            soundPlayer.setOnSoundPlayListener(new SoundPlayer.OnSoundPlayListener() {
                @Override
                public void onNext(int index, int total) {

                }

                @Override
                public void onCompleted() {
                    isHintSoundPlaying = false;
                }
            });
            soundPlayer.play(TrainVideoActivity.this, audioPath);
            // Until cleared, the number and countdown handlers stay silent while still advancing.
            isHintSoundPlaying = true;
        }
    };
}
