/*
 * Full-screen player for one training clip: the clip arrives as a parcelable intent extra, plays
 * in a HitVideoView, and an overlay of controls (dim mask, play button, seek bar, volume and
 * brightness bars, top bar) is shown by taps and hidden again by delayed messages on myHandler
 * after each gesture. Vertical swipes on the right quarter change music volume and on the left
 * quarter change window brightness, while horizontal swipes build a seek target that is applied on
 * ACTION_UP. Two timers refresh the seek bar and the elapsed-time text every 500 ms; they are
 * restarted when a clip is prepared, replayed or switched. Collect-status, collect-toggle and
 * recommended-list requests report back through mHanlerCollect, keyed by message code. When a clip
 * ends, an end-of-clip share dialog shows the recommendations, and EventBus events from dialogs
 * replay, switch, pause or resume playback.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.CommonConfig;
import com.jalbetro.onehit.common.OneHitApplication;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.VideoEndShareDialog;
import com.jalbetro.onehit.dialog.VideoShareDialog;
import com.jalbetro.onehit.event.NoLoginEvent;
import com.jalbetro.onehit.event.RecommendRestartEvent;
import com.jalbetro.onehit.event.RestartVideoEvent;
import com.jalbetro.onehit.event.ShareRestartVideoEvent;
import com.jalbetro.onehit.my.request.CollectRequest;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.trainvideo.HitVideoView;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ScreenBrightnessUtil;
import com.jalbetro.onehit.utils.ScreenListener;
import com.jalbetro.onehit.utils.ScreenUtils;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneHitVideoVideoActivity extends AbsActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Canonical class name, used both as the log tag and as the analytics page name in onResume
     * and onPause.
     */
    private String TAG = getClass().getCanonicalName();
    private HitVideoView mVideoVie;
    private RelativeLayout drakView;
    private FrameLayout placeholder;
    private ImageView shareVideo;
    private ImageView videoPlay;
    private RelativeLayout rlRlrightVide;
    private RelativeLayout rlVolumeView, rlVideoLeftRight, rlTopView, rlVideoControl;
    private TextView videoTitleText, mOperationTv,currentTime;
    /**
     * The current clip's title, URL and id start from the intent and are replaced when a
     * recommended clip is chosen; videoId keys every collect and recommend request.
     */
    private String videoTitle = "";
    private String videoUrl = "";
    private String videoId = "";
    /**
     * Not reassigned in this class, so the total-time label first shows getTimeStr(0) until
     * onPrepared writes the real length.
     */
    private int videoTime = 0;
    /**
     * position is the working seek target in ms during a horizontal swipe; currentPosition is the
     * playback position saved on pause, leave-hint or share and restored in onResume.
     */
    private int position, currentPosition = 0;
    private final int UPDATE_VIDEO_SEEKBAR = 1000;
    private ImageView videoOperation;
    private VerticalSeekBar volumeSeekBar, brightSeekBar;
    private AudioManager mAudioManager;
    /**
     * -1 means "read the base value on the next slide"; endGesture resets both fields, so each
     * swipe is measured from the volume or brightness in effect when it began.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    /**
     * Milliseconds moved per qualifying onScroll callback in a horizontal swipe; ten rightward
     * callbacks move the target 10 s forward.
     */
    private int touchStep = 1000;
    /**
     * -1 means no swipe seek is pending; ACTION_UP seeks to any other value and resets it.
     */
    private int touchPosition = -1;
    /**
     * Tap toggle: while false, the next single or double tap shows the controls; while true, it
     * hides them.
     */
    private boolean animation = false;
    private GestureDetector mGestureDetector;
    private AppCompatImageView ivColose, videoColose;
    private ProgressBar loadingProgress, restartProgress;
    private ImageView collectVideo;
    /**
     * True while the empty collect icon is shown; it decides which icon and toast follow a
     * successful collect request.
     */
    private boolean isCollectVideo = false;
    private int mMaxVolume;
    private Context mContext;
    /**
     * Total length as "mm:ss", written in onPrepared and appended to the swipe-seek and reset
     * texts.
     */
    private String formatTotalTime;
    /**
     * Intent extra; when non-empty, closing or pressing back runs onBackEvent first, and it is
     * also passed to the end dialog.
     */
    private String fromTag = "";
    /**
     * Clip length in ms from onPrepared; it is the upper clamp for the swipe seek target.
     */
    private int duration;
    /**
     * One-shot flag set by the top-bar share listener and cleared in onPrepared.
     */
    private String onCompletion = "";
    /**
     * Set by a horizontal swipe so that ACTION_UP shows the loading spinner during the seek; the
     * next seek-bar progress callback hides it again.
     */
    private boolean isShowLoading = false;
    private ScreenListener screenListener;
    /**
     * Set when the play button pauses; ShareRestartVideoEvent reads it to keep playback paused
     * once, then clears it.
     */
    private boolean isPause = false;
    private boolean isNoLogin = false;
    /**
     * End-of-clip dialog built in showReplayBtn and hidden again when a recommended clip is
     * picked.
     */
    private VideoEndShareDialog shareDialog;
    /**
     * Message codes for mHanlerCollect; they share values with the hide codes below, but the two
     * sets go to different handlers.
     */
    private static final int GET_DETAIL = 0;
    private static final int GET_COLLECT = 1;
    /**
     * Message codes for myHandler, sent by endGesture to hide parts of the overlay.
     */
    private static final int HIDEFRAM = 0;
    private static final int HIDEPLAY = 1;
    private static final int HIDECONTROL = 2;
    private static final int HIDEVOLUME = 3;
    private static final int HIDEbrightness = 4;
    /**
     * Intent extra keys: FROM_TYPE carries the VideoListBean and FROM_TAG the origin tag.
     */
    public static final String FROM_TYPE = "from_type";
    public static final String FROM_TAG = "from_tag";
    private static final int GET_RECOMMENT_LIST = 5;
    private SeekBar seekBar;
    private TextView totalTime;
    /**
     * mTimer drives the seek-bar progress and mCurrentTimer the elapsed-time text; mTimerTask
     * holds whichever task was created last.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    Timer mCurrentTimer;
    private VideoListBean mData;
    /**
     * Numeric values parsed from DateFormatUtils.getStandardDateH, compared in onBackEvent.
     */
    private long saveTime = 0, currentTimeComment = 0;
    /**
     * Replaced by each successful recommend response and handed to the end dialog when it is
     * built.
     */
    private List<VideoListBean> mRecommendData = new ArrayList<VideoListBean>();

    /**
     * Asks whether videoId is already collected, adding the user token to the params; the reply
     * arrives as GET_DETAIL on mHanlerCollect.
     */
    public void getDatas() {
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(mActivity, params);
        params.put("videoClipsId", videoId);
        CollectRequest.getInstance().getMyCollectVideo(params, mHanlerCollect, GET_DETAIL);
    }

    /**
     * The order of steps matters: the fullscreen flag is set before the content view, the audio
     * manager is read before initView because initView scales volume by mMaxVolume, and the clip
     * fields are read from the intent before initView, which sets the title and the video URI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//全屏显示
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        final Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(R.layout.activity_one_hit_video);
        mContext = this;
        hideBottomUIMenu();
        mGestureDetector = new GestureDetector(context, new MyGestureListener());
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The clip's id, URL and title are copied out of the parcelable so later code can replace
        // them independently when switching clips.
        if (getIntent() != null) {
            mData = getIntent().getParcelableExtra(FROM_TYPE);
            fromTag = getIntent().getStringExtra(FROM_TAG);
            videoId = mData.getId();
            videoUrl = mData.getUrl();
            videoTitle = mData.getTitle();
        }
        initView();
        screenListener();
        // Collect status needs a logged-in user, so it is requested only when userBean is set; the
        // recommendation list is fetched either way.
        if (userBean != null) {
            getDatas();
        }
        getRecommendList();

    }

    /**
     * Requests clips related to videoId without a token; the reply arrives as GET_RECOMMENT_LIST
     * and replaces mRecommendData.
     */
    private void getRecommendList() {
        Map<String, String> params = new HashMap<>();
        params.put("videoClipsId", videoId);
        PracticeHomeResuest.getInstance().getRecommendVideoClipsList(
                params, mHanlerCollect, GET_RECOMMENT_LIST);
    }

    /**
     * Registers for screen on, off and unlock callbacks; only unlock acts, showing the controls
     * with the paused icon and scheduling their auto-hide (onPause has already paused playback).
     */
    private void screenListener() {
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.d(TAG, "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                Log.d(TAG, "onScreenOff");
            }

            @Override
            public void onUserPresent() {
                videoPlay.setImageResource(R.mipmap.stop_video);
                showContraall();
                endGesture();
            }
        });
    }

    /**
     * Binds the views, sets the clip title and URI, and seeds both side bars from the current
     * system values; the bars are disabled so only swipe gestures move them.
     */
    private void initView() {
        drakView = (RelativeLayout) findViewById(R.id.mask_layout);
        placeholder = (FrameLayout) findViewById(R.id.placeholder);
        shareVideo = (ImageView) findViewById(R.id.iv_share);
        shareVideo.setOnClickListener(this);
        videoPlay = (ImageView) findViewById(R.id.iv_video_play);
        videoPlay.setOnClickListener(this);
        videoTitleText = (TextView) findViewById(R.id.video_title);
        videoTitleText.setText(videoTitle);
        videoOperation = (ImageView) findViewById(R.id.video_operation_bg);
        rlVolumeView = (RelativeLayout) findViewById(R.id.rl_volume_layout);
        rlVideoLeftRight = (RelativeLayout) findViewById(R.id.mediacontroller_operation_volume_brightness);
        rlRlrightVide = (RelativeLayout) findViewById(R.id.rl_bright_layout);
        rlTopView = (RelativeLayout) findViewById(R.id.rl_top_view);
        rlVideoControl = (RelativeLayout) findViewById(R.id.rl_video_control);
        mOperationTv = (TextView) findViewById(R.id.video_operation_tv);
        collectVideo = (ImageView) findViewById(R.id.iv_collect);
        collectVideo.setOnClickListener(this);
        mVideoVie = (HitVideoView) findViewById(R.id.tu_preview);
        mVideoVie.setOnPreparedListener(this);
        mVideoVie.setOnCompletionListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        currentTime = (TextView) findViewById(R.id.tv_current_time);
        totalTime = (TextView) findViewById(R.id.tv_total_time);
        totalTime.setText(DateFormatUtils.getTimeStr(videoTime));
        // Both close fields are looked up by the same id, so they refer to the same view and
        // receive the same listener.
        ivColose = (AppCompatImageView) findViewById(R.id.iv_close_video_play);
        ivColose.setOnClickListener(this);
        videoColose = (AppCompatImageView) findViewById(R.id.iv_close_video_play);
        videoColose.setOnClickListener(this);
        brightSeekBar = (VerticalSeekBar) findViewById(R.id.pb_bright);
        brightSeekBar.setEnabled(false);
        // Converts 0–255 system brightness to 0–100 bar progress: 128 gives (128/255)*100 = 50.19,
        // truncated to 50.
        int brightness = ScreenBrightnessUtil.getSystemBrightness(context);
        brightness = (int) ((brightness / 255.f) * 100);
        brightSeekBar.setProgress(brightness);
        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.pb_volume);
        volumeSeekBar.setEnabled(false);
        // Scales the music stream volume to 0–100: volume 7 of a maximum of 15 gives 46.
        int StreamVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        int value = (int) (((double) StreamVolume / mMaxVolume) * 100);
        volumeSeekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
        // The view is sized to the full screen including the virtual navigation bar, so the video
        // covers the area the hidden bars free up.
        mVideoVie.setVideoWidth(ScreenUtils.getHasVirtualScreenWidth(this));
        mVideoVie.setVideoHeight(ScreenUtils.getHasVirtualScreenHeight(this));
        // Setting the URI starts loading; the spinner stays visible until onPrepared hides it.
        mVideoVie.setVideoURI(Uri.parse(videoUrl));
        loadingProgress = (ProgressBar) findViewById(R.id.load_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        restartProgress = (ProgressBar) findViewById(R.id.restart_load_progress);

    }

    /**
     * Switches playback to a recommended clip in this same activity. videoId and mData are updated
     * first so that the collect and recommend requests at the end, and the share buttons, use the
     * new clip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRecommendData(RecommendRestartEvent event) {
        placeholder.setVisibility(View.GONE);
        // Translucent pixel format is set before the new source is loaded into the surface-backed
        // video view.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        VideoListBean videoListBean = event.getVideoListBean();
        hideBottomUIMenu();
        shareDialog.hide();
        restartProgress.setVisibility(View.VISIBLE);
        videoTitle = videoListBean.getTitle();
        videoUrl = videoListBean.getUrl();
        videoId = videoListBean.getId();
        mData = videoListBean;
        videoTitleText.setText(videoTitle);
        if (mVideoVie != null) {
            // Restarts the elapsed-time timer and resets the operation text before the new source
            // starts; formatTotalTime still holds the previous clip's length until onPrepared
            // runs.
            refershCurrentDurationSeekbar();
            mOperationTv.setText("00:00/" + formatTotalTime);
            mVideoVie.setVideoURI(Uri.parse(videoListBean.getUrl()));
            mVideoVie.start();
            videoPlay.setImageResource(R.mipmap.play_video);
            if (drakView.getVisibility() == View.VISIBLE) {
                drakView.setVisibility(View.GONE);
            }
        }
        // Restarts the progress timer; the seek-bar maximum is set again from the new duration in
        // onPrepared.
        refershDurationSeekbar();
        if (userBean != null) {
            getDatas();
        }
        getRecommendList();
    }

    /**
     * Truncates to whole seconds before splitting: 125400 ms gives 125 s, then {2, 5}. Minutes are
     * not capped at 60, so 3725000 ms gives {62, 5}.
     */
    private int[] getMinuteAndSecond(int ms) {
        ms = ms / 1000;
        int minute = ms / 60;
        int second = ms % 60;
        return new int[]{minute, second};
    }

    //时间
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        int[] time = getMinuteAndSecond(progress);
        currentTime.setText(String.format("%02d:%02d",time[0],time[1]));
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoPlay.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        mVideoVie.pause();
    }


    /**
     * Applies the dragged position in ms and resumes; the spinner stays until the next progress
     * callback.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        mVideoVie.seekTo(seekBar.getProgress());
        mVideoVie.start();
        loadingProgress.setVisibility(View.VISIBLE);
        videoPlay.setVisibility(View.VISIBLE);
        videoPlay.setImageResource(R.mipmap.play_video);

    }

    /**
     * Replays the same clip from the start: it hides the placeholder and mask, restarts both
     * timers and resets the elapsed-time text to 00:00.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void threadMain(RestartVideoEvent event) {
        if (mVideoVie != null) {
            placeholder.setVisibility(View.GONE);
            hideBottomUIMenu();
            refershCurrentDurationSeekbar();
            mOperationTv.setText("00:00/" + formatTotalTime);
            mVideoVie.seekTo(0);
            mVideoVie.start();
            videoPlay.setImageResource(R.mipmap.play_video);
            if (drakView.getVisibility() == View.VISIBLE) {
                drakView.setVisibility(View.GONE);
            }
        }
        refershDurationSeekbar();
    }

    /**
     * Sent when the not-logged-in flow asks for a pause: it shows the controls with the paused
     * icon, then schedules the usual auto-hide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noLoginStart(NoLoginEvent event) {
        hideBottomUIMenu();
        showContraall();
        mVideoVie.pause();
        videoPlay.setImageResource(R.mipmap.stop_video);
        endGesture();
    }

    /**
     * Resumes after a share dialog closes, unless the user had paused with the play button before
     * sharing; in that case it stays paused once and isPause is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void threadStart(ShareRestartVideoEvent event) {
        if (isPause) {
            isPause = false;
            showContraall();
            mVideoVie.pause();
            videoPlay.setImageResource(R.mipmap.stop_video);
        } else {
            hideBottomUIMenu();
            mVideoVie.start();
            videoPlay.setImageResource(R.mipmap.play_video);
        }
        endGesture();
    }

    /**
     * At the end of the clip the placeholder covers the video and the end share dialog with
     * recommendations opens; the operation text is reset for a later replay.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        placeholder.setVisibility(View.VISIBLE);
        showReplayBtn();
        videoPlay.setImageResource(R.mipmap.stop_video);
        mOperationTv.setText("00:00/" + formatTotalTime);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A share result from the end dialog leaves videoEndstr set, and one from the top share
        // button leaves onCompletion set. The next prepare then stays paused once, and the flag
        // is cleared.
        if (!TextUtils.isEmpty(videoEndstr)) {
            mVideoVie.pause();
            videoEndstr = "";
        } else if (!TextUtils.isEmpty(onCompletion)) {
            mVideoVie.pause();
            onCompletion = "";
            showContraall();
            endGesture();
        } else {
            placeholder.setVisibility(View.GONE);
            mVideoVie.start();
            if (drakView.getVisibility() == View.VISIBLE) {
                drakView.setVisibility(View.GONE);
            }
            // Example: a 95000 ms clip gives {1, 35}, so both the total label and formatTotalTime
            // become "01:35".
            duration = mVideoVie.getDuration();
            int totalTimes[] = getMinuteAndSecond(duration);
            totalTime.setText(String.format("%02d:%02d",totalTimes[0],totalTimes[1]));
            formatTotalTime = String.format("%02d:%02d", totalTimes[0], totalTimes[1]);
            restartProgress.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            // Both timers start before the seek-bar maximum is set to the exact duration; the
            // first progress tick lands within 500 ms.
            refershDurationSeekbar();
            refershCurrentDurationSeekbar();
            seekBar.setMax(duration);
            mp.start();
            seekBar.setEnabled(true);
            videoPlay.setImageResource(R.mipmap.play_video);
        }
    }

    /**
     * Keeps the seek bar in step with playback: any earlier timer is cancelled so only one runs,
     * and a new one fires at once and then every 500 ms. TimerTask runs on a background thread, so
     * the progress update is posted to the UI thread.
     */
    private void refershDurationSeekbar() {
        seekBar.setMax(mVideoVie.getDuration());
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(mVideoVie.getCurrentPosition());
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    //当前时间
    private void refershCurrentDurationSeekbar() {
        if (mCurrentTimer != null) {
            mCurrentTimer.cancel();
        }
        mCurrentTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentTime.setText("" + DateFormatUtils.generateTime(mVideoVie.getCurrentPosition()));
                    }
                });
            }
        };
        mCurrentTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Dispatches the overlay buttons: share, close, play/pause and collect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                hideContraall();
                getBitmapFromCache(mData.getPicture());
                // The share card uses the clip picture as both image and thumbnail, scaled rather
                // than quality-compressed, and links to the web page built from the clip id.
                UMImage image = new UMImage(this, mData.getPicture());
                image.setThumb(image);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                String videoTitle = mData.getTitle();
                String videoContent = getString(R.string.onehit_share_video_context);
                String videoUrl = getString(R.string.video_h5_url, mData.getId());
                VideoShareDialog shareDialog = new VideoShareDialog(this, videoTitle, videoContent, videoUrl,
                        UMShareListener, image, 2);
                shareDialog.show();
                // The playing position is saved before pausing so onResume can restore it; it is
                // also written to OneHitApplication's static fields with the hide_animation
                // marker.
                currentPosition = mVideoVie.getCurrentPosition();
                mVideoVie.pause();
                videoPlay.setImageResource(R.mipmap.stop_video);
                OneHitApplication.PLAY_TIME = mVideoVie.getCurrentPosition();
                OneHitApplication.IS_PLAY = "hide_animation";
                break;
            case R.id.iv_close_video_play:
                if (!TextUtils.isEmpty(fromTag)) {
                    onBackEvent();
                }
                finish();
                break;
            case R.id.iv_video_play:
                // Toggles on the player's actual state, not on the icon; isPause is set only when
                // pausing.
                if (mVideoVie.isPlaying()) {
                    isPause = true;
                    mVideoVie.pause();
                    videoPlay.setImageResource(R.mipmap.stop_video);
                } else {
                    mVideoVie.start();
                    videoPlay.setImageResource(R.mipmap.play_video);
                }
                break;
            case R.id.iv_collect:
                // Without stored user info the clip is paused and a login prompt opens instead of
                // sending a request.
                if (OneHitSharePreferences.getInstance(this).getUserInfo() == null) {
                    hideBottomUIMenu();
                    if (mVideoVie.isPlaying()) {
                        mVideoVie.pause();
                        videoPlay.setImageResource(R.mipmap.stop_video);
                    }
                    NotLoginDialog dialog = new NotLoginDialog(mActivity, FROM_TYPE);
                    dialog.show();
                    return;
                }
                // The same request is sent whether the clip is being collected or uncollected; the
                // GET_COLLECT handler flips the icon according to isCollectVideo.
                Map<String, String> params = new HashMap<>();
                params.put("videoClipsId", videoId);
                params.put("token", OneHitSharePreferences.getInstance(mActivity).getUserInfo().getToken());
                CollectRequest.getInstance().cancelMyCollectVideo(
                        params, mHanlerCollect, GET_COLLECT);
                break;
            default:
                break;
        }

    }

    /**
     * Hides the overlay and builds the end dialog with the end-of-clip share listener, the
     * recommendations held at this moment and the clip picture; a recommend response that arrives
     * later replaces mRecommendData but not the list already passed to this dialog.
     */
    private void showReplayBtn() {
        hideContraall();
        getBitmapFromCache(mData.getPicture());
        UMImage image = new UMImage(this, mData.getPicture());
        image.setThumb(image);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        String videoContent = getString(R.string.onehit_share_video_context);
        String videoUrl = getString(R.string.video_h5_url, videoId);
        shareDialog = new VideoEndShareDialog(this, videoTitle, videoContent, videoUrl,
                UMShareVideoEndListener, image, fromTag,mRecommendData,mData.getPicture());
        shareDialog.show();
    }

    /**
     * Current seek-bar progress in ms, or 0 before the views are bound.
     */
    public int getProgress() {
        if (seekBar != null) {
            return seekBar.getProgress();
        } else {
            return 0;
        }

    }

    /**
     * Shows only the volume bar while a right-edge swipe is in progress, hiding the play button,
     * brightness bar, top bar and controls.
     */
    public void showVolume() {
        rlVolumeView.setVisibility(View.VISIBLE);
        videoPlay.setVisibility(View.GONE);
        rlRlrightVide.setVisibility(View.GONE);
        rlTopView.setVisibility(View.GONE);
        rlVideoControl.setVisibility(View.GONE);

    }

    public void hideVolume() {
        rlVolumeView.setVisibility(View.GONE);
    }

    /**
     * Shows only the brightness bar while a left-edge swipe is in progress, hiding the other
     * overlay parts.
     */
    public void showRlrightVide() {
        if (rlRlrightVide.getVisibility() == View.GONE) {
            rlRlrightVide.setVisibility(View.VISIBLE);
        }
        videoPlay.setVisibility(View.GONE);
        rlVolumeView.setVisibility(View.GONE);
        rlTopView.setVisibility(View.GONE);
        rlVideoControl.setVisibility(View.GONE);
    }

    public void hideRlrightVide() {
        rlRlrightVide.setVisibility(View.GONE);
    }

    /**
     * Shows the full overlay with the dim mask and re-hides the system bars, which can reappear
     * while the overlay is in use.
     */
    public void showContraall() {
        hideBottomUIMenu();
        drakView.setVisibility(View.VISIBLE);
        videoPlay.setVisibility(View.VISIBLE);
        rlVolumeView.setVisibility(View.VISIBLE);
        rlRlrightVide.setVisibility(View.VISIBLE);
        rlTopView.setVisibility(View.VISIBLE);
        rlVideoControl.setVisibility(View.VISIBLE);
    }

    public void hideContraall() {
        drakView.setVisibility(View.GONE);
        videoPlay.setVisibility(View.GONE);
        rlVolumeView.setVisibility(View.GONE);
        rlRlrightVide.setVisibility(View.GONE);
        rlTopView.setVisibility(View.GONE);
        rlVideoControl.setVisibility(View.GONE);
    }

    /**
     * Sets window brightness to the gesture's base value plus percent, clamped to 0.01–1.0. The
     * base is read once per gesture; a negative window value (follow the system) becomes 0.5.
     * Because percent is measured from the touch-down point, it is a total rather than a step:
     * base 0.5 with a swipe up of 30% of the height gives 0.8, and the bar shows 80.
     */
    private void onBrightnessSlide(float percent) {
        //mBrightness是否重置
        if (mBrightness < 0) {
            mBrightness = mActivity.getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;   //如果当前屏幕亮度小于0,默认设为中间值
            } else if (mBrightness < 0.01f)
                mBrightness = 0.01f;
        }
        WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        brightSeekBar.setProgress((int) (lpa.screenBrightness * 100));
        mActivity.getWindow().setAttributes(lpa);
    }

    /**
     * Sets music volume to the gesture's base plus percent of the maximum, clamped to 0..max, with
     * no system volume UI shown. Example: maximum 15, base 7, swipe up 20% gives (int)(0.2*15)=3,
     * so index 10 and a bar value of 66.
     */
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
        }
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int v = (int) ((index * 1.0 / mMaxVolume) * 100);
        volumeSeekBar.setProgress(v);
    }

    /**
     * Forwards touches on a listened view to the same detector the activity uses.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }


    /**
     * Maps taps to showing or hiding the overlay and maps scrolls to volume, brightness or a seek
     * target.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 双击
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!animation) {
                animation = true;
                showContraall();
            } else {
                animation = false;
                hideContraall();
            }
            return true;
        }

        /**
         * Returning true for the down event lets the detector treat the following moves and up as
         * part of a gesture.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * The single tap reaches the toggle on its up event, without waiting for double-tap timing
         * to rule out a second tap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!animation) {
                animation = true;
                showContraall();
            } else {
                animation = false;
                hideContraall();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }


        /**
         * e1 is the touch-down event and e2 the current one, so offsets are totals since
         * touch-down, while distanceX and distanceY are only the last step.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (null == e1 || null == e2)
                return false;
            float mOldX = e1.getX(), mOldY = e1.getY();
            float x = e2.getX();
            float y = e2.getY();
            Display disp = mActivity.getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();
            float minToolDistance = 5;
            float minToolVelocity = 5;
            // Any scroll resets the toggle, so the next tap shows the controls.
            animation = false;


//判断是左右滑动还是上下滑动
            if (Math.abs(x - mOldX) < Math.abs(mOldY - y)) {
                if (rlVideoLeftRight.getVisibility() == View.VISIBLE) {
                    rlVideoLeftRight.setVisibility(View.GONE);
                }
                // Both vertical branches pass (mOldY - y) / windowHeight, so the sign alone sets
                // the direction: on a 1080 px tall screen, 216 px up gives +0.2 and 216 px down
                // gives -0.2. Only touches that start in the outer quarters act; the middle half
                // ignores vertical swipes.
                if ((mOldY - y) > minToolDistance && Math.abs(distanceY) > minToolVelocity) {
                    if (mOldX > windowWidth * (3.0 / 4)) {
                        if (drakView.getVisibility() == View.VISIBLE) {
                            drakView.setVisibility(View.GONE);
                        }
                        showVolume();
                        onVolumeSlide((mOldY - y) / windowHeight);//右边滑动
                    } else if (mOldX < windowWidth * (1.0 / 4)) {
                        if (drakView.getVisibility() == View.VISIBLE) {
                            drakView.setVisibility(View.GONE);
                        }
                        showRlrightVide();
                        onBrightnessSlide((mOldY - y) / windowHeight);//左边边滑动
                    }
                } else if ((y - mOldY) > minToolDistance && Math.abs(distanceY) > minToolVelocity) {
                    if (mOldX > windowWidth * (3.0 / 4)) {
                        if (drakView.getVisibility() == View.VISIBLE) {
                            drakView.setVisibility(View.GONE);
                        }
                        showVolume();
                        onVolumeSlide((mOldY - y) / windowHeight);//右边边滑动
                    } else if (mOldX < windowWidth * (1.0 / 4)) {
                        if (drakView.getVisibility() == View.VISIBLE) {
                            drakView.setVisibility(View.GONE);
                        }
                        showRlrightVide();
                        onBrightnessSlide((mOldY - y) / windowHeight);//左边边滑动
                    }
                }
            } else if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (mOldX < windowWidth) {
                    if (rlVideoLeftRight.getVisibility() != View.VISIBLE) {
                        rlVideoLeftRight.setVisibility(View.VISIBLE);
                    }
                    isShowLoading = true;
                    hideContraall();
                    // A swipe with no seek target yet starts from the playing position.
                    if (touchPosition == -1) {
                        position = mVideoVie.getCurrentPosition();
                    }
                    // Direction comes from the total offset since touch-down, and each qualifying
                    // callback adds one step: from 30000 ms, three rightward callbacks give 33000
                    // ms, shown as "00:33/" plus the total.
                    if ((x - mOldX) > minToolDistance && Math.abs(distanceX) > minToolVelocity) { // 右
                        position = position + touchStep;
                        if (position > duration) {
                            position = duration;
                        }
                        touchPosition = position;
                        videoOperation.setImageResource(R.mipmap.ic_speed);
                        int[] time = getMinuteAndSecond(position);
                        mOperationTv.setText(String.format("%02d:%02d/%s",time[0],time[1],formatTotalTime));
                    } else if ((mOldX - x) > minToolDistance && Math.abs(distanceX) > minToolVelocity) { // 左
                        position = position - touchStep;
                        if (position < 0) {
                            position = 0;
                        }
                        touchPosition = position;
                        videoOperation.setImageResource(R.mipmap.ic_backward);
                        int[] time = getMinuteAndSecond(position);
                        mOperationTv.setText(String.format("%02d:%02d/%s",time[0],time[1],formatTotalTime));
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    /**
     * Events the detector reports as handled return at once; the rest go to gesture-end handling,
     * where a pending swipe seek is applied.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        if (mGestureDetector.onTouchEvent(event)) {
            return flag = true;
        }
        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // The seek runs only on release, so the player is not asked to seek on every scroll
            // callback.
            case MotionEvent.ACTION_UP:
                endGesture();
                if (isShowLoading) {
                    isShowLoading = false;
                    loadingProgress.setVisibility(View.VISIBLE);
                } else {
                    loadingProgress.setVisibility(View.GONE);
                }
                if (touchPosition != -1) {
                    mVideoVie.seekTo(touchPosition);
                    videoPlay.setImageResource(R.mipmap.play_video);
                    // Clearing the target makes the next swipe start again from the playing
                    // position.
                    touchPosition = -1;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event) || flag;
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        myHandler.removeMessages(HIDEFRAM);
        myHandler.sendEmptyMessageDelayed(HIDEFRAM, 1);
        myHandler.removeMessages(HIDEPLAY);
        myHandler.sendEmptyMessageDelayed(HIDEPLAY, 3000);
        myHandler.removeMessages(HIDECONTROL);
        myHandler.sendEmptyMessageDelayed(HIDECONTROL, 3000);
        myHandler.removeMessages(HIDEVOLUME);
        myHandler.sendEmptyMessageDelayed(HIDEVOLUME, 3000);
        myHandler.removeMessages(HIDEbrightness);
        myHandler.sendEmptyMessageDelayed(HIDEbrightness, 3000);
    }

    /**
     * 隐藏控制视图消息
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDEFRAM:
                    // 手势结束后，隐藏左右快退快进
                    rlVideoLeftRight.setVisibility(View.GONE);
                    break;
                case HIDECONTROL:
                    // 手势结束后，隐藏控制视图
                    animation = true;
                    hideContraall();
                    break;
                case HIDEVOLUME:
                    // 手势结束后，隐藏视频声音
                    animation = true;
                    hideVolume();
                    break;
                case HIDEbrightness:
                    // 手势结束后，隐藏视频亮度
                    animation = true;
                    hideRlrightVide();
                    break;
                case UPDATE_VIDEO_SEEKBAR:
                    // Syncs the play icon with the player state and moves the seek bar while
                    // playing.
                    if (mVideoVie.isPlaying()) {
                        // 播放中时更新播放进度
                        videoPlay.setImageResource(R.mipmap.play_video);
                        seekBar.setProgress(mVideoVie.getCurrentPosition());
                    } else {
                         videoPlay.setImageResource(R.mipmap.stop_video);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * One-shot flag set by the end-of-clip share listener; onPrepared reads it to stay paused once
     * and then clears it.
     */
    private String videoEndstr = "";
    /**
     * Listener for the end dialog: every outcome records the platform name in videoEndstr, hides
     * the overlay and soft keyboard, and shows a result toast; onStart only logs.
     */
    protected UMShareListener UMShareVideoEndListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d("qian", "onStart");

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("qian", "onResult");
            videoEndstr = platform.toString();
            rlTopView.setVisibility(View.GONE);
            videoPlay.setVisibility(View.GONE);
            hideContraall();
            BaseActivity.hideInputMethod(mActivity);
            Toast.makeText(OneHitVideoVideoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("qian", "onError");
            videoEndstr = platform.toString();
            rlTopView.setVisibility(View.GONE);
            videoPlay.setVisibility(View.GONE);
            hideContraall();
            BaseActivity.hideInputMethod(mActivity);
            Toast.makeText(OneHitVideoVideoActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("qian", "onCancel");
            videoEndstr = platform.toString();
            rlTopView.setVisibility(View.GONE);
            videoPlay.setVisibility(View.GONE);
            hideContraall();
            BaseActivity.hideInputMethod(mActivity);
            Toast.makeText(OneHitVideoVideoActivity.this, "已取消分享", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Listener for the top-bar share button. Every outcome sets onCompletion, which makes the next
     * prepare stay paused once.
     */
    protected UMShareListener UMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            rlTopView.setVisibility(View.GONE);
            videoPlay.setVisibility(View.GONE);
            hideContraall();
            BaseActivity.hideInputMethod(mActivity);
            onCompletion = platform.toString();
            Toast.makeText(OneHitVideoVideoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            rlTopView.setVisibility(View.GONE);
            videoPlay.setVisibility(View.GONE);
            hideContraall();
            BaseActivity.hideInputMethod(mActivity);
            onCompletion = platform.toString();
            Toast.makeText(OneHitVideoVideoActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            rlTopView.setVisibility(View.GONE);
            videoPlay.setVisibility(View.GONE);
            hideContraall();
            BaseActivity.hideInputMethod(mActivity);
            onCompletion = platform.toString();
            Toast.makeText(OneHitVideoVideoActivity.this, "已取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles network replies for this screen. Each reply is a JSON string and code "1" means
     * success; any other code leaves the state unchanged.
     */
    private Handler mHanlerCollect = new Handler() {
        public void handleMessage(Message msg) {
            String response = "";
            String code = "";
            switch (msg.what) {
                case GET_DETAIL:
                    response = (String) msg.obj;
                    Log.d(TAG, "mHanlerCollect, response = " + response);
                    code = (String) MyJsonUtils.getJsonValue("code", response);
                    if (code.equals("1")) {
                        String data = (String) MyJsonUtils.getJsonValue("data", response);
                        String isCollect = (String) MyJsonUtils.getJsonValue("isCollect", data);
                        // isCollect "0" means not collected: the empty icon is shown and
                        // isCollectVideo set to true, so the next successful toggle fills the
                        // icon.
                        if (isCollect.equals("0")) {
                            isCollectVideo = true;
                            collectVideo.setImageResource(R.mipmap.collect_empty_light);
                        } else {
                            collectVideo.setImageResource(R.mipmap.collect_full_light);
                            isCollectVideo = false;
                        }
                    }
                    break;
                case GET_COLLECT:
                    response = (String) msg.obj;
                    Log.d(TAG, "GET_SECTS, response = " + response);
                    code = (String) MyJsonUtils.getJsonValue("code", response);
                    if (code.equals("1")) {
                        // Flips state after a successful toggle: from true, the icon fills, the
                        // collect-success toast shows and the flag becomes false; from false, the
                        // reverse.
                        if (isCollectVideo) {
                            collectVideo.setImageResource(R.mipmap.collect_full_light);
                            ToastUtils.show(mActivity, R.string.collect_success);
                            isCollectVideo = false;
                        } else {
                            collectVideo.setImageResource(R.mipmap.collect_empty_light);
                            ToastUtils.show(mActivity, R.string.cancel_collect_succes);
                            isCollectVideo = true;
                        }
                    }
                    break;
                case GET_RECOMMENT_LIST://推荐列表
                    // The code is read with toString here, so a non-string code value still
                    // compares; data.list is parsed into beans that replace the current
                    // recommendation list.
                    String responseRecomment = msg.obj.toString();
                    Log.d(TAG, "GET_RECOMMENT_LIST, response = " + responseRecomment);
                    String lmCode = MyJsonUtils.getJsonValue("code", responseRecomment).toString();
                    if ("1".equals(lmCode)) {
                        String data = (String) MyJsonUtils.getJsonValue("data", responseRecomment);
                        PaserJson<VideoListBean> columnBeanPaserJson = new PaserJson<VideoListBean>();
                        List<VideoListBean> beans = columnBeanPaserJson.getBeanList(MyJsonUtils.getJsonValue("list", data).toString(), VideoListBean.class);
                        mRecommendData = beans;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * When the user leaves (for example with the home key) while playing, the position is saved
     * before pausing.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mVideoVie.isPlaying()) {
            currentPosition = mVideoVie.getCurrentPosition();
            mVideoVie.pause();
        }
    }


    /**
     * Returning with the video not playing seeks back to the saved position and stays paused;
     * playback resumes only through the play button or a later event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
        if (!mVideoVie.isPlaying()) {
            hideBottomUIMenu();
            mVideoVie.seekTo(currentPosition);
            mVideoVie.pause();
        }
    }

    /**
     * Every pause saves the position and pauses the player, so onResume can restore it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
        hideBottomUIMenu();
        currentPosition = mVideoVie.getCurrentPosition();
        mVideoVie.pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK, the screen receiver and the player. Both timers are cancelled
        // so no further UI updates are posted.
        UMShareAPI.get(this).release();
        screenListener.unregisterListener();
        mVideoVie.stopPlayback();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mCurrentTimer != null) {
            mCurrentTimer.cancel();
        }
    }

    /**
     * 当Activity需要被销毁的时候保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-hides the system bars; it is called again after dialogs, events and lifecycle changes
     * because the bars can reappear. On API 19 and above, immersive sticky mode lets an edge swipe
     * show the bars briefly before they hide again.
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Back runs the same path as the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromTag)) {
            onBackEvent();
        }
        finish();
    }

    /**
     * Updates CommonConfig flags from two numeric date values, one for now and one for app launch.
     * It acts only when the launch value is non-zero, the current value is larger and
     * isGoAgoraComment is set. A difference of exactly 1 with isTwoDay clears that flag and sets
     * str1. A difference above 7 with isSevenDay clears that flag and sets str2. Example: launch
     * 10 and now 18 give 8, so only the second branch runs.
     */
    private void onBackEvent(){
        currentTimeComment = Integer.valueOf(DateFormatUtils.getStandardDateH(System.currentTimeMillis()));
        saveTime = Integer.valueOf(DateFormatUtils.getStandardDateH(CommonConfig.getInstance().getStartLaunch()));
        if (saveTime != 0 && (currentTimeComment > saveTime) && CommonConfig.getInstance().isGoAgoraComment()) {
            if (currentTimeComment - saveTime == 1 && CommonConfig.getInstance().isTwoDay()) {
                CommonConfig.getInstance().setTwoDay(false);
                CommonConfig.getInstance().setStr1("one");
            }
            if (((currentTimeComment - saveTime) > 7) && (CommonConfig.getInstance().isSevenDay())) {
                CommonConfig.getInstance().setSevenDay(false);
                CommonConfig.getInstance().setStr2("two");
            }
        }
    }
}
