/*
 * Runs a guided workout for one lesson. It loads the lesson and its actions from the local
 * database on a worker thread and sorts them by stage and order. Each action then plays as a
 * spoken countdown, then its video, then a rest countdown before the next action. mAllPlayStatus
 * records which stage is playing so pause() and restart() can suspend and resume that player;
 * mPlayStatus separately records the on-screen play/pause button. mTimerHandler ticks once a
 * second to add to mTrainTotalTime while isTring is set and to count down rests; after the last
 * video the elapsed time is broadcast, stored and sent to the server, and a successful reply opens
 * TrainOverActivity.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.Action;
import com.jalbetro.onehit.Lesson;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.helper.AudioPlayHelper;
import com.jalbetro.onehit.helper.VideoPlayHelper;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.widget.OneSeekbar;
import com.jalbetro.onehit.widget.ShadowView;
import com.jalbetro.onehit.widget.dialog.HintDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 训练界面
 */
public class TrainingActivity extends AbsActivity {

    /**
     * Intent extra keys read in onCreate; an empty or missing lesson id leaves every view unbound,
     * and onResume then skips loading.
     */
    public static final String INTRA_LESSON_ID = "INTRA_LESSON_ID";
    public static final String INTRS_SECT_ID = "INTRS_SECT_ID";
    /**
     * Extra key carrying "1" or "0" on the train_over broadcast built in updateTrainTime.
     */
    public static final String TYPE = "type";
    private String mLessonId = "";
    private static final String TAG = "TrainingActivity";
    /**
     * Set while an action video plays; the per-second MSG_REFERSH_TR_TIME tick adds to
     * mTrainTotalTime only while it is true, so countdowns and rests are not counted.
     */
    private boolean isTring = false;

    RelativeLayout mLayVideo;

    private static final int MSG_STOP_RECESS_TIME = 1;// 停止休息时间
    private static final int MSG_REFERSH_RECESS_TIME = 0;// 刷新休息时间
    private static final int MSG_REFERSH_TR_TIME = 2;// 刷新训练时间
    private static final int MSG_STOP_TR_TIME = 3;// 停止训练时间
    /**
     * Default rest length in seconds, used when an action's rest time does not parse and as the
     * reset value after each rest.
     */
    private static final int RECESSTOTALTIME = 10;// 休息时间
    private String lessonType = ""; // 课程类型
    private String lessonTime = "";// 训练天数
    /**
     * True between onResume and onPause; it keeps the training tick rescheduling itself and gates
     * the interval clips.
     */
    private boolean isActivityShow = false;
    // 训练总时长（秒）
    private long mTrainTotalTime = 0;

    private String mSectId = "";

    View mLineNext;

    TextView mTvActionName;
    TextView mTvActionCount;
    TextView mTvActionIndex;
    TextView mTvNextActionName;
    RelativeLayout mLayNext;

    ImageView mPlayPauseView;
    private RelativeLayout mLayPlayBtn;

    private GLSurfaceView glView;

    VideoPlayHelper mVideoHelper;

    ArrayList<String> progressAudioPaths = new ArrayList<>();
    ArrayList<String> intervalAudioPath = new ArrayList<>();

    OneSeekbar mSeekbar;
    private List<Action> mActions;
    private Lesson mLesson;
    AudioPlayHelper bgAudioPlayer;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    private String courseBg = "";

    // 是否第一次进来
    boolean isFirst = true;
    boolean mIsActivityRunning = true;

    /**
     * What code for the self-rescheduling handler created in startPlayInterval.
     */
    private static final int INTERVAL_TIME_CODE = 1009;
    /**
     * What code passed with mHandler to the save request so its reply lands in the
     * SAVE_TRAIN_TIME_CODE case.
     */
    private static final int SAVE_TRAIN_TIME_CODE = 10;

    private RelativeLayout mLayProtTop; // 顶部布局
    private RelativeLayout mLayProtBottom; // 底部布局
    private AppCompatImageView mIvClose;
    ImageView mIvTeach;
    private RelativeLayout mLayBlack;

    private RelativeLayout mLayController;// 播放控制器
    ImageView mIvLand;

    // 横屏模式
    private RelativeLayout mLayLand;
    private ImageView mIvCloseLand;
    private ImageView mIvTeachLand;
    private TextView mTvTimeValueLand;
    private TextView mTvActionNameLand;
    private TextView mTvActionIndexLand;
    private TextView mTvActionCountLand;
    private ImageView mImageLand;
    OneSeekbar mSeekbarLand;
    private AudioPlayHelper intervalPlayer;
    private AudioPlayHelper restPlayer;
    /**
     * Values for mAllPlayStatus; each stage has a paused and a running form so restart() can
     * resume exactly the stage that pause() stopped.
     */
    private static final int VIDEOPASUED = 2;// 暂停视屏
    private static final int INTERVALPASUED = 1;// 暂停 间歇
    private static final int RESTPAUSED = 3;// 暂停休息播放
    private static final int VIDEORUNNING = 5;// 启动视屏
    private static final int INTERVALRUNNING = 4;// 启动间歇
    private static final int RESTRUNNING = 6;// 启动休息播放
    /**
     * Tracks the on-screen button with ALLPAUSE/ALLRUNNING; onResume does not resume playback
     * while it is ALLPAUSE.
     */
    private int mPlayStatus = ALLRUNNING;
    private boolean isRest = false;// 是否进入休息播放状态

    /**
     * ALLPAUSE shares the value 1 with INTERVALPASUED and ALLRUNNING shares 2 with VIDEOPASUED, so
     * a test of mAllPlayStatus against ALLPAUSE matches a paused interval.
     */
    private static final int ALLPAUSE = 1;// 暂停全部的播放
    private static final int ALLRUNNING = 2;// 启动全部的播放
    /**
     * Starts as NONE, which pause() and restart() pass through without touching any stage player.
     */
    private int mAllPlayStatus = 0;// 当前播放状态
    private static final int NONE = 0;// 无状态

    /**
     * Any message, in practice the delayed 1003 from hidePlayPause, hides the play/pause button
     * and its container.
     */
    Handler mHideShowPlayPauseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPlayPauseView.setVisibility(View.GONE);
            mLayPlayBtn.setVisibility(View.GONE);
        }
    };
    private boolean isBtnPause = false;

    /**
     * Seconds left in the current rest; onPlayComplete sets it from the finished action and
     * MSG_STOP_RECESS_TIME resets it to the default.
     */
    private int mRecessTime = RECESSTOTALTIME; // 休息时间
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFERSH_RECESS_TIME:// 每秒刷新休息倒计时
                    // Rest is not counted as training, so each rest tick clears the flag.
                    isTring = false;
                    // While the rest stage is paused the tick only reschedules itself, so the
                    // countdown holds its value.
                    if (mAllPlayStatus != RESTPAUSED) {
                        restPlayer.playNextAudio();// 播放休息N秒 声音
                        // Example: a rest of 8 plays a clip and drops 8 to 7, showing 8", on the
                        // first tick; it reaches 0, showing 1", on the eighth; on the ninth it
                        // plays one more clip and schedules the stop a second later.
                        if (mRecessTime == 0) {// 当休息时间为0的时候
                            mTimerHandler.sendEmptyMessageDelayed(MSG_STOP_RECESS_TIME, 1000);
                            return;
                        }
                        mRecessTime--;
                        refershRecessView();// 刷新休息时间
                    }
                    mTimerHandler.sendEmptyMessageDelayed(MSG_REFERSH_RECESS_TIME, 1000);
                    break;
                case MSG_STOP_RECESS_TIME: // 只休息表的刷新
                    isRest = false;// 当休息结束的时候
                    mLayBlack.setVisibility(View.GONE);// 遮罩层消失
                    mRecessTime = RECESSTOTALTIME;// 重置休息时间
                    // Shows the action now at currentActionIndex, which checkNextAction advanced
                    // before the rest began.
                    refershView();
                    break;
                case MSG_REFERSH_TR_TIME:
                    // The chain stops rescheduling once the activity is paused; onResume restarts
                    // it after removing any pending tick so only one chain runs.
                    if (isActivityShow) {
                        // 刷新训练时间
                        mTimerHandler.sendEmptyMessageDelayed(MSG_REFERSH_TR_TIME, 1000);
                    }
                    if (isTring) {
                        mTrainTotalTime++;
                        // 刷新训练时间
                        refershTimeTextView();
                        refershDuration();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Receives the server reply for the save request, with msg.obj as the response JSON string. A
     * code other than "0" leaves the user on this screen with no message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case SAVE_TRAIN_TIME_CODE:
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("0")) {
                        Toast.makeText(TrainingActivity.this, R.string.hint_save_train_time_ok, Toast.LENGTH_SHORT).show();
                        jumpOverTrainActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the lesson extras, then binds views and prepares the video player only when a lesson
     * id is present. initLandView runs before the seekbars are reset because it binds
     * mSeekbarLand, and initVideoPlayer needs mPlayPauseView already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        // 创建唤醒锁,保证常亮
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onPause, so the screen is held on only while the
        // workout is visible.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        if (getIntent() != null) {
            // Each optional extra replaces its empty-string default only when present.
            if (getIntent().getStringExtra("1") != null) {
                lessonType = getIntent().getStringExtra("1");
            }
            if (getIntent().getStringExtra("lesson_times") != null) {
                lessonTime = getIntent().getStringExtra("lesson_times");
            }
            if (getIntent().getStringExtra("course_bg") != null) {
                courseBg = getIntent().getStringExtra("course_bg");
            }
            mLessonId = getIntent().getStringExtra(INTRA_LESSON_ID);
            if (!TextUtils.isEmpty(mLessonId)) {
                mSectId = getIntent().getStringExtra(INTRS_SECT_ID);
                mLayBlack = (RelativeLayout) findViewById(R.id.lay_black);
                mPlayPauseView = (ImageView) findViewById(R.id.play_pause_view);
                mLayPlayBtn = (RelativeLayout) findViewById(R.id.lay_play_btn);
                mPlayPauseView.setVisibility(View.GONE);
                mLayPlayBtn.setVisibility(View.GONE);

                glView = (GLSurfaceView) findViewById(R.id.tu_preview);

                mLayVideo = (RelativeLayout) findViewById(R.id.lay_video);

                mIvClose = (AppCompatImageView) findViewById(R.id.iv_close);
                // Closing asks for confirmation first; only a confirmed dialog finishes the
                // activity.
                mIvClose.setOnClickListener(new View.OnClickListener() {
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

                mIvTeach = (ImageView) findViewById(R.id.iv_teach);
                mIvTeach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTeachActivity();
                    }
                });
                initLandView();

                mTvTrainTime = (TextView) findViewById(R.id.tv_value_total_train);

                mSeekbar = (OneSeekbar) findViewById(R.id.seekbar);
                mTvActionName = (TextView) findViewById(R.id.tv_action_name);
                mTvActionCount = (TextView) findViewById(R.id.tv_action_count);
                mTvActionIndex = (TextView) findViewById(R.id.tv_action_index);

                mLayProtTop = (RelativeLayout) findViewById(R.id.lay_video_port_top);
                mLayProtBottom = (RelativeLayout) findViewById(R.id.lay_video_port_bottom);
                mLayLand = (RelativeLayout) findViewById(R.id.lay_land);

                mLineNext = (View) findViewById(R.id.line_next);
                mTvNextActionName = (TextView) findViewById(R.id.tv_next_action_name);
                mLayNext = (RelativeLayout) findViewById(R.id.lay_next);

                // Created once, then added to and removed from mLayVideo around each rest.
                mShadowView = new ShadowView(this);

                // Placeholder labels and a 0-of-1 seekbar stay until loadData finishes.
                mTvActionIndex.setText("0");
                mTvActionCount.setText("0");
                mTvActionName.setText("--");
                mSeekbar.updateSeekBar(0, 1);
                mSeekbarLand.updateSeekBar(0, 1);
                initVideoPlayer();
                initController();
                refershTimeTextView();
                mAllPlayStatus = NONE;
            }
        }

    }

    /**
     * Clears the shown flag so the training tick stops rescheduling, releases the lock only if
     * held, and lets pause() record which stage was running so onResume can restart it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        pause();
    }

    /**
     * Restores the button icon from mPlayStatus; the null check covers the case where onCreate
     * bound no views.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mPlayPauseView != null) {
            mPlayPauseView.setBackgroundResource(mPlayStatus == ALLPAUSE ? R.drawable.ic_play_arrow_white_36dp : R.drawable.ic_pause_white_36dp);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Acquires the wake lock, marks the screen shown and restarts the once-a-second training tick
     * when a lesson id exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        isActivityShow = true;
        if (!TextUtils.isEmpty(mLessonId)) {
            mTimerHandler.removeMessages(MSG_REFERSH_TR_TIME);
            mTimerHandler.sendEmptyMessageDelayed(MSG_REFERSH_TR_TIME, 1000);
            // The first resume loads the lesson and later resumes continue playback unless the
            // user paused it with the button. The first start therefore needs no restart().
            if (isFirst) {
                isFirst = false;
                loadData();
            } else if (mPlayStatus != ALLPAUSE) {
                restart();
            }
        }
    }

    /**
     * Clears pending timer ticks before stopping the players so no rest or training tick runs
     * against stopped players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimerHandler.removeCallbacksAndMessages(null);
        stopAllPlayer();
    }

    /**
     * Back is consumed and routed through the same exit confirmation as the close buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HintDialog hintDialog = new HintDialog(mActivity, R.string.hint_exit_train, new HintDialog.OnSureListener() {
                @Override
                public void onSure() {
                    finish();
                }
            });
            hintDialog.showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化video
     */
    private void initVideoPlayer() {
        // Auto-play after prepare is off so a video starts only when the interval countdown
        // completes. Tapping the GL view shows the play/pause button and schedules it to hide two
        // seconds later.
        mVideoHelper = new VideoPlayHelper(this, glView);
        mVideoHelper.enableVoice(true);
        mVideoHelper.initPlayer();
        mVideoHelper.setCanPlayAfterPrepared(false);
        mVideoHelper.initGLView();
        mVideoHelper.setGlViewClickListener(new VideoPlayHelper.OnGLViewClickListener() {
            @Override
            public void onClick() {
                showPlayPause();
                hidePlayPause();
            }
        });
        mVideoHelper.setOnPlayListener(new VideoPlayHelper.OnPlayListener() {
            @Override
            public void onPlayError() {

            }

            @Override
            public void onPlayComplete() {
                Log.d(TAG, "video play complete");
                // On success checkNextAction has already advanced currentActionIndex, while
                // mCurAction still holds the action whose video just finished.
                if (checkNextAction()) {// 检查是否还有下一动作

                    try {
                        // Example: a rest time of "3" becomes 5, "12" stays 12, and a non-numeric
                        // value falls back to 10.
                        mRecessTime = Integer.parseInt(mCurAction.getAction_restTime());// 跟新休息时间
                        if (mRecessTime <= 5)// 不超过5秒按5秒计
                            mRecessTime = 5;
                    } catch (Exception e) {
                        mRecessTime = RECESSTOTALTIME;// 解析失败时使用默认休息时间
                    }
                    playRest();
                    Log.d(TAG, "start play rest");
                    // Starts the per-second rest ticks that step the rest clips and the on-screen
                    // countdown.
                    mTimerHandler.sendEmptyMessageDelayed(MSG_REFERSH_RECESS_TIME, 1000);
                } else {
                    // Last action finished: stop every player and report the session, which leads
                    // to TrainOverActivity on a successful reply.
                    isTring = false;
                    stopAllPlayer();
                    updateTrainTime();
                }
            }
        });
        mPlayPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels a pending auto-hide so the button stays visible while paused; resuming
                // schedules a new hide.
                mHideShowPlayPauseHandler.removeMessages(1003);
                if (mPlayStatus == ALLPAUSE) {// 这个是暂停状态
                    mPlayPauseView.setBackgroundResource(R.drawable.ic_pause_white_36dp);
                    mPlayStatus = ALLRUNNING;
                    restart();
                    hidePlayPause();
                } else {
                    mPlayPauseView.setBackgroundResource(R.drawable.ic_play_arrow_white_36dp);
                    mPlayStatus = ALLPAUSE;
                    pause();
                }
            }
        });
    }

    /**
     * Returns false at the last action without moving; otherwise advances currentActionIndex by
     * one and returns true. With 4 actions, index 2 becomes 3, and at 3 it returns false.
     */
    private boolean checkNextAction() {
        if (currentActionIndex == mActions.size() - 1) {// 检测是否是最后一个动作
            return false;
        } else {
            currentActionIndex++;
        }
        return true;
    }

    /**
     * 显示播放暂停按钮
     */
    private void showPlayPause() {
        mPlayPauseView.setVisibility(View.VISIBLE);
        mLayPlayBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same what code, 1003, that the play/pause click removes, so a tap during the delay
     * cancels the hide.
     */
    private void hidePlayPause() {
        mHideShowPlayPauseHandler.sendEmptyMessageDelayed(1003, 2000);
    }

    /**
     * The portrait controller's landscape icon toggles orientation through resizeLayout.
     */
    private void initController() {
        mLayController = (RelativeLayout) findViewById(R.id.lay_video_controller);
        mIvLand = (ImageView) mLayController.findViewById(R.id.iv_land);
        mIvLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resizeLayout();
            }
        });
    }

    // 启动倒计时下一个的动作
    private void startPlayInterval() {
        // Drives the interval clips one per second. While the player reports another clip, the
        // handler reschedules itself and plays that clip only when the screen is shown and the
        // interval is not paused. While paused it keeps polling without advancing.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
                if (code == INTERVAL_TIME_CODE) {
                    if (intervalPlayer.hasNextAudio()) {
                        sendEmptyMessageDelayed(INTERVAL_TIME_CODE, 1000);
                        if (isActivityShow) {

                            if (mAllPlayStatus != ALLPAUSE) {
                                intervalPlayer.playNextAudio();
                            }
                        }
                    }
                }
            }
        }.sendEmptyMessageDelayed(INTERVAL_TIME_CODE, 1000);

        // Shows the upcoming video's remaining time before it starts.
        refershDuration();
    }


    private void startTrainTime() {
        // 开始训练计时
        isTring = true;
    }

    private void pauseTrainTime() {
        // 暂停训练计时

        isTring = false;
    }

    private void completeTrainTime() {
        // 训练完成计时
        updateTrainTime();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Reads the lesson and its actions off the UI thread, sorts them and hands control to
        // loadDataComplete on the UI thread. If either query returns null nothing further happens
        // and the screen keeps its placeholders.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLesson = DataBaseManager.getInstance(TrainingActivity.this).getLessonByLessonId(mLessonId);
                if (mLesson != null) {
                    Log.d(TAG, mLesson.toString());
                    mActions = DataBaseManager.getInstance(TrainingActivity.this).getActionsByLessonId(mLessonId);
                    if (mActions != null) {
                        // Orders by stage id, then by order within a stage, e.g. (stage 1, order
                        // 3) before (stage 2, order 1). Both fields go through Integer.parseInt,
                        // so a non-numeric value throws NumberFormatException from the sort on
                        // this worker thread.
                        Collections.sort(mActions, new Comparator<Action>() {
                            @Override
                            public int compare(Action lhs, Action rhs) {
                                int lhsStageId = Integer.parseInt(lhs.getAction_stageId());
                                int lhsOrders = Integer.parseInt(lhs.getAction_orders());
                                int rhsStageId = Integer.parseInt(rhs.getAction_stageId());
                                int rhsOrders = Integer.parseInt(rhs.getAction_orders());

                                if (lhsStageId < rhsStageId) {
                                    return -1;
                                } else if (lhsStageId == rhsStageId) {
                                    if (lhsOrders < rhsOrders) {
                                        return -1;
                                    } else if (lhsOrders == rhsOrders) {
                                        return 0;
                                    } else {
                                        return 1;
                                    }
                                } else {
                                    return 1;
                                }
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadDataComplete();
                            }
                        });
                    }
                }
            }
        }).start();

    }

    /**
     * Prepares action 0. Its prepare callback starts the first interval and bgAudioPlayer, which
     * is assigned just after prapareNextAction returns.
     */
    private void loadDataComplete() {

        refershView();

        prapareNextAction();
        // The size check keeps an empty action list from reaching get().
        if (mActions.size() > currentActionIndex) {
            Action action = mActions.get(currentActionIndex);
            bgAudioPlayer = buildProgressAudioPlayer(action);
        }
    }

    /**
     * 构建动作过程背景音频播放器
     */
    private AudioPlayHelper buildProgressAudioPlayer(Action action) {
        // Loops the single process-audio track of the given action; loadDataComplete builds it
        // once, from the first action.
        AudioPlayHelper playHelper = new AudioPlayHelper(this);
        progressAudioPaths.clear();
        progressAudioPaths.add(action.getAction_process_audio_path());
        playHelper.setCirclePlay(true);
        playHelper.setDatas(progressAudioPaths);
        return playHelper;
    }

    /**
     * 停止所有播放器
     */
    private void stopAllPlayer() {
        // Stops the video, the current players and the prepared next players; each is null-checked
        // because any of them may not have been built yet.
        isTring = false;
        if (mVideoHelper != null)
            mVideoHelper.stopVideo();
        if (bgAudioPlayer != null)
            bgAudioPlayer.stopAudio();
        if (intervalPlayer != null)
            intervalPlayer.stopAudio();
        if (restPlayer != null)
            restPlayer.stopAudio();
        if (nextRestPlayer != null)
            nextRestPlayer.stopAudio();
        if (nextIntervalPlayer != null)
            nextIntervalPlayer.stopAudio();
    }

    // 刷新休息时间
    private void refershRecessView() {
        // Shows mRecessTime + 1 because the tick decrements before refreshing, e.g. 7 left is
        // shown as 8".
        mTvActionName.setText("休息");
        mTvActionIndex.setText(String.valueOf(mRecessTime + 1) + "\"");
        mTvActionIndexLand.setText(String.valueOf(mRecessTime + 1) + "\"");

        mTvActionNameLand.setText("休息");

    }

    TextView mTvTrainTime;

    // 刷新时间
    private void refershTimeTextView() {
        // Formats elapsed seconds as mm:ss, e.g. 125 becomes 02:05; minutes are not capped, so
        // 6000 gives 100:00.
        long mintues = mTrainTotalTime / 60;
        long seconds = mTrainTotalTime % 60;
        String timeStr = String.format("%02d:%02d", mintues, seconds);
        mTvTrainTime.setText(timeStr);
        mTvTimeValueLand.setText(timeStr);
    }

    private int currentActionIndex = 0;// 当前播放的动作
    private Action mCurAction;

    // 刷新界面
    private void refershView() {
        // Posts to the UI thread so callers off it are allowed. The seekbar takes a 1-based
        // position, e.g. index 2 of 5 shows 3/5. mCurAction and the teach icons are updated only
        // when a next action exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mActions && mActions.size() > currentActionIndex) {
                    mSeekbar.updateSeekBar(currentActionIndex + 1, mActions.size());
                    mSeekbarLand.updateSeekBar(currentActionIndex + 1, mActions.size());
                    mTvActionNameLand.setText(mActions.get(currentActionIndex).getAction_name());
                    mTvActionName.setText(mActions.get(currentActionIndex).getAction_name());
                    if (mActions.size() - 1 == currentActionIndex) {// 当是该课程的最后一个动作的时候
                        mLineNext.setVisibility(View.VISIBLE);
                        mLayNext.setVisibility(View.GONE);
                        mTvNextActionName.setText(getResources().getString(R.string.label_last_action));
                    } else {
                        mLineNext.setVisibility(View.GONE);
                        mLayNext.setVisibility(View.VISIBLE);
                        mTvNextActionName.setText(mActions.get(currentActionIndex + 1).getAction_name());
                        mCurAction = mActions.get(currentActionIndex);
                        if (!TextUtils.isEmpty(mCurAction.getAction_teach_video_url())) {
                            mIvTeach.setVisibility(View.VISIBLE);
                            mIvTeachLand.setVisibility(View.VISIBLE);
                        } else {
                            mIvTeach.setVisibility(View.GONE);
                            mIvTeachLand.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

    }

    /**
     * Reads the helper's duration and position in milliseconds and shows whole seconds remaining,
     * e.g. 30500 and 12000 give 18" of 30". The total label is then hidden in both layouts.
     */
    private void refershDuration() {
        long duration = mVideoHelper.getDuration() / 1000;// 总时间
        long index = (mVideoHelper.getDuration() - mVideoHelper.getCurTime()) / 1000;// 剩余时间
        mTvActionIndex.setText(index + "\"");
        mTvActionCount.setText("/" + duration + "\"");
        mTvActionCount.setVisibility(View.GONE);
        mTvActionIndexLand.setText(index + "\"");
        mTvActionCountLand.setText("/" + duration + "\"");
        mTvActionCountLand.setVisibility(View.GONE);
    }

    private AudioPlayHelper nextIntervalPlayer;
    private AudioPlayHelper nextRestPlayer;
    ShadowView mShadowView;

    /**
     * 更新训练时间
     */
    public void updateTrainTime() {
        // Builds the save request, the train_over broadcast and the updated stored total, all only
        // when user info exists. The chapter form (type 1, chapterId, lessonTime + 1) applies when
        // the lesson has a chapter id and the lesson type extra is "1"; otherwise type is 0. The
        // value sent as trainingMin and train_over is mTrainTotalTime, the count kept by the
        // training tick.
        UserBean userBean = OneHitSharePreferences.getInstance(this).getUserInfo();
        if (userBean != null) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("courseId", mSectId);
            data.put("userId", userBean.getUserId());
            Intent intent = new Intent("train_over");
            if (!TextUtils.isEmpty(mLesson.getChapter_id()) && "1".equals(lessonType)) {
                data.put("chapterId", TextUtils.isEmpty(mLesson.getChapter_id()) ? "" : mLesson.getChapter_id());
                data.put("type", "1");
                if (!TextUtils.isEmpty(lessonTime)) {
                    // Example: lessonTime "3" is sent as "4".
                    data.put("lessonTime", String.valueOf(Integer.parseInt(lessonTime) + 1));// 向后台传输训练的day天数
                }
                intent.putExtra(TYPE, "1");
            } else {
                data.put("type", "0");
                intent.putExtra(TYPE, "0");
            }
            data.put("lessonId", mLesson.getLesson_id());
            data.put("trainingMin", String.valueOf(mTrainTotalTime));
            intent.putExtra("train_over", String.valueOf(mTrainTotalTime));
            UserBean user = OneHitSharePreferences.getInstance(this).getUserInfo();
            if (user != null) {

                // Adds the elapsed count to the stored total, e.g. "120" plus 45 becomes "165",
                // and saves it before broadcasting and sending the request.
                user.setTotalMin("" + (Integer.parseInt(user.getTotalMin()) + mTrainTotalTime));
                OneHitSharePreferences.getInstance(this).setUserInfo(user);
                sendBroadcast(intent);
                PracticeHomeResuest.getInstance().trainOverTime(data, mHandler, SAVE_TRAIN_TIME_CODE);
            }
        }

    }

    /**
     * Opens the summary screen with lesson id, name, background and elapsed count, then finishes
     * so back does not return to the workout.
     */
    private void jumpOverTrainActivity() {

        Intent intent = new Intent();
        intent.setClass(this, TrainOverActivity.class);
        intent.putExtra("lessonId", mLessonId);
        intent.putExtra("coursename", mLesson.getLesson_name());
        intent.putExtra("course_bg", courseBg);
        intent.putExtra("courseduration", mTrainTotalTime);
        startActivity(intent);
        finish();
    }

    // 横屏竖屏方向
    int requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    // 切换横竖屏
    private void resizeLayout() {
        // Toggles between portrait and landscape. onConfigurationChanged then picks the layout
        // from this field, not from the new configuration.
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(requestOrientation);
    }

    /**
     * Portrait gives the video the fixed height and top margin from dimensions and shows the
     * portrait bars and controller. Landscape makes the video fill its parent and shows the
     * landscape overlay instead. glView is null when onCreate bound no views, and then nothing is
     * laid out.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != glView) {
            if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayVideo.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int lay_h = (int) getResources().getDimension(R.dimen.lay_video_h);
                lp.height = lay_h;
                int marginTop = (int) getResources().getDimension(R.dimen.lay_video_m_t);
                lp.setMargins(0, marginTop, 0, 0);
                mLayVideo.setLayoutParams(lp);

                mLayController.setVisibility(View.VISIBLE);
                mLayProtTop.setVisibility(View.VISIBLE);
                mLayProtBottom.setVisibility(View.VISIBLE);
                mLayLand.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayVideo.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.setMargins(0, 0, 0, 0);
                mLayVideo.setLayoutParams(lp);
                mLayLand.setVisibility(View.VISIBLE);
                mLayController.setVisibility(View.GONE);
                mLayProtBottom.setVisibility(View.GONE);
                mLayProtTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化横屏view .
     */
    private void initLandView() {
        // Binds the landscape copies of the labels, seekbar and buttons; close, rotate back and
        // teach behave like their portrait counterparts.
        mLayLand = (RelativeLayout) findViewById(R.id.lay_land);
        mIvCloseLand = (ImageView) findViewById(R.id.iv_close_land);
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
        mIvTeachLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTeachActivity();
            }
        });

    }

    /**
     * Opens the teaching video for the action at currentActionIndex with voice enabled.
     */
    private void jumpTeachActivity() {
        Intent intent = new Intent(this, TeachLandVideoActivity.class);
        intent.putExtra("INTRA_ACTION", mActions.get(currentActionIndex));
        intent.putExtra("INTRA_VOICE", true);
        startActivity(intent);

    }

    /**
     * Builds the interval and rest players for the action at currentActionIndex into the next*
     * fields, which playNextAction later swaps into use, and loads that action's video. Runs on
     * the UI thread for action 0 and on a worker thread from playRest for later actions; a
     * non-numeric rest time leaves 10 for the rest clips.
     */
    private void prapareNextAction() {
        if (mActions.size() > currentActionIndex) {
            Action action = mActions.get(currentActionIndex);
            mCurAction = action;
            nextIntervalPlayer = buildIntervalAudioPlayer();
            int restTime = RECESSTOTALTIME;
            try {
                restTime = Integer.parseInt(action.getAction_restTime());// 获取休息的时间
            } catch (Exception e) {
            }
            nextRestPlayer = prepareRestAudio(restTime);
            prapareVideoPlayer(action);
        }
    }

    /**
     * 暂停
     */
    private void pause() {
        // Shows the mask unless a rest is running, where playRest has already shown it. With a
        // background player present, it pauses that loop, then the player of the current stage,
        // and moves mAllPlayStatus to the paused form so restart can undo it; for NONE only the
        // background loop pauses.
        if (mAllPlayStatus != RESTRUNNING && mLayBlack != null)
            mLayBlack.setVisibility(View.VISIBLE);
        isTring = false;
        Log.d("TrainingActivityP", "in  pause  mAllPlayStatus=" + mAllPlayStatus);
        if (null != bgAudioPlayer) {
            bgAudioPlayer.pauseAudio();
            switch (mAllPlayStatus) {
                case INTERVALRUNNING:// 间歇时间启动的时候
                    if (intervalPlayer != null) {
                        intervalPlayer.pauseAudio();
                        Log.d(TAG, "pause interval");

                    }
                    mAllPlayStatus = INTERVALPASUED;

                    break;
                case VIDEORUNNING:// 动作视屏播放
                    Log.d(TAG, "pause video");
                    if (mVideoHelper != null) {
                        mVideoHelper.pauseVideo();
                    } else {
                        return;
                    }
                    mAllPlayStatus = VIDEOPASUED;
                    break;
                case RESTRUNNING:// 休息倒计时播放
                    if (restPlayer != null) {
                        restPlayer.pauseAudio();
                        Log.d(TAG, "pause rest");
                    }
                    mAllPlayStatus = RESTPAUSED;
                    break;
            }
            Log.d("TrainingActivityP", "out  pause  mAllPlayStatus=" + mAllPlayStatus);
        }
    }

    /**
     * 重新开始
     */
    private void restart() {
        // Outside a paused rest it hides the mask and resumes training time only if a video was
        // paused, while a paused rest keeps the mask. The background loop and the paused stage
        // then resume, and mAllPlayStatus returns to its running form.
        if (mAllPlayStatus != RESTPAUSED) {
            mLayBlack.setVisibility(View.GONE);
            isTring = mAllPlayStatus == VIDEOPASUED;
        }
        Log.d("TrainingActivityP", "in  restart   mAllPlayStatus=" + mAllPlayStatus);
        if (null != bgAudioPlayer) {
            bgAudioPlayer.resumeAudio();
        }
        switch (mAllPlayStatus) {
            case INTERVALPASUED:
                if (intervalPlayer != null) {
                    intervalPlayer.resumeAudio();
                }
                mAllPlayStatus = INTERVALRUNNING;
                break;
            case VIDEOPASUED:
                if (null != mVideoHelper)
                    mVideoHelper.resume();
                mAllPlayStatus = VIDEORUNNING;
                break;
            case RESTPAUSED:
                if (restPlayer != null) {
                    restPlayer.resumeAudio();
                }
                mAllPlayStatus = RESTRUNNING;
                break;
        }
        Log.d("TrainingActivityP", "out  restart  mAllPlayStatus=" + mAllPlayStatus);
    }

    /**
     * Builds five clips: a prompt chosen by position, then 3, 2, 1 and go. With 4 actions, index 0
     * gets the first prompt, index 3 the last, and 1 or 2 the next prompt. Auto-next is off, so
     * startPlayInterval steps through them; on completion the video starts and training time
     * counts.
     */
    private AudioPlayHelper buildIntervalAudioPlayer() {
        AudioPlayHelper playHelper = new AudioPlayHelper(this);
        playHelper.setOnPlayCompleteListener(new AudioPlayHelper.OnPlayCompleteListener() {
            @Override
            public void OnAudioPlayComplete() {
                mAllPlayStatus = VIDEORUNNING;
                Log.d(TAG, "interval play complete");
                mVideoHelper.playVideo();
                Log.d(TAG, "start play video");
                isTring = true;
            }
        });
        intervalAudioPath.clear();
        if (currentActionIndex == 0) {// 当是第一个动作，提示准备动作

            intervalAudioPath.add("/data/data/com.jalbetro.onehit/files/first_motion.mp3");
        } else if (currentActionIndex == (mActions.size() - 1)) {// 当是最后一个动作的时候，提示动作完成，即将休息
            intervalAudioPath.add("/data/data/com.jalbetro.onehit/files/last_motion.mp3");
        } else {
            intervalAudioPath.add("/data/data/com.jalbetro.onehit/files/next_motion.mp3");// 提示下一个动作
        }
        intervalAudioPath.add("/data/data/com.jalbetro.onehit/files/3.mp3");
        intervalAudioPath.add("/data/data/com.jalbetro.onehit/files/2.mp3");
        intervalAudioPath.add("/data/data/com.jalbetro.onehit/files/1.mp3");
        intervalAudioPath.add("/data/data/com.jalbetro.onehit/files/go.mp3");
        playHelper.setAutoNext(false);
        playHelper.setDatas(intervalAudioPath);
        return playHelper;
    }

    /**
     * Auto-play stays off and the prepare listener acts only for action 0, starting the first
     * interval and the background loop; later actions start from the rest player's completion.
     */
    private void prapareVideoPlayer(Action action) {
        mVideoHelper.setCanPlayAfterPrepared(false);
        mVideoHelper.setOnPrepareListener(new VideoPlayHelper.OnPrepareListener() {
            @Override
            public void onPrepareError() {
            }

            @Override
            public void onPrepareComplete() {
                if (currentActionIndex == 0) {
                    playNextAction();
                    bgAudioPlayer.startPlay();
                }
            }
        });
        mVideoHelper.setVideoPath(action.getAction_video_path());
    }

    /**
     * Cleared and refilled by each prepareRestAudio call.
     */
    private ArrayList<String> restAudioPath = new ArrayList<String>();

    /**
     * When every clip has played, the shadow view is removed, the teach icon returns and the next
     * action's countdown starts. Clips after the first are stepped by mTimerHandler's rest tick,
     * since playRest turns auto-next off.
     */
    private AudioPlayHelper prepareRestAudio(int restTime) {
        restAudioPath.clear();
        restAudioPath.add("/data/data/com.jalbetro.onehit/files/take_a_rest.mp3");// 提示休息
        // A rest time above 5 also gets the clips from that value (at most 10) down to 6. Every
        // other value gets the prompt plus 5..1, which is 6 clips.
        if (restTime >= 10)
            restAudioPath.add("/data/data/com.jalbetro.onehit/files/10.mp3");
        if (restTime >= 9)
            restAudioPath.add("/data/data/com.jalbetro.onehit/files/9.mp3");
        if (restTime >= 8)
            restAudioPath.add("/data/data/com.jalbetro.onehit/files/8.mp3");
        if (restTime >= 7)
            restAudioPath.add("/data/data/com.jalbetro.onehit/files/7.mp3");
        if (restTime >= 6)
            restAudioPath.add("/data/data/com.jalbetro.onehit/files/6.mp3");
        restAudioPath.add("/data/data/com.jalbetro.onehit/files/5.mp3");
        restAudioPath.add("/data/data/com.jalbetro.onehit/files/4.mp3");
        restAudioPath.add("/data/data/com.jalbetro.onehit/files/3.mp3");
        restAudioPath.add("/data/data/com.jalbetro.onehit/files/2.mp3");
        restAudioPath.add("/data/data/com.jalbetro.onehit/files/1.mp3");
        AudioPlayHelper playHelper = new AudioPlayHelper(this);
        playHelper.setDatas(restAudioPath);
        playHelper.setOnPlayCompleteListener(new AudioPlayHelper.OnPlayCompleteListener() {
            @Override
            public void OnAudioPlayComplete() {
                // 休息时间完成
                mLayVideo.removeView(mShadowView);
                mIvTeach.setVisibility(View.VISIBLE);
                playNextAction();
            }
        });
        return playHelper;
    }

    /**
     * Takes the players built by the latest prapareNextAction as current, then starts that
     * action's countdown.
     */
    private void playNextAction() {
        Log.d(TAG, "play next action");
        intervalPlayer = nextIntervalPlayer;
        restPlayer = nextRestPlayer;
        playInterval();
    }

    /**
     * Marks the interval stage, plays its first clip and starts the one-per-second loop for the
     * rest of the clips.
     */
    private void playInterval() {
        mAllPlayStatus = INTERVALRUNNING;
        intervalPlayer.startPlay();
        startPlayInterval();
    }

    /**
     * Switches to the rest stage. It stops counting training time, shows the mask and shadow view,
     * and plays the rest prompt with the rest player built for the action just finished. The next
     * action is prepared on a worker thread meanwhile, replacing the next* players and loading its
     * video.
     */
    private void playRest() {
        mAllPlayStatus = RESTRUNNING;
        isTring = false;
        mLayBlack.setVisibility(View.VISIBLE);
        restPlayer = nextRestPlayer;
        restPlayer.setAutoNext(false);
        restPlayer.startPlay();
        mIvTeach.setVisibility(View.GONE);
        mLayVideo.addView(mShadowView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                prapareNextAction();
            }
        }).start();
    }

}
