/*
 * Plays a downloaded teaching video full screen, with an optional looping background track, a
 * progress bar and a replay overlay. onCreate reads the action and background URL from the intent,
 * wires the views, registers the video listeners, builds the background player and restores the
 * saved sound setting, then asks for storage permission. Once permission is granted, any missing
 * files are downloaded first; otherwise the local video path is set, and onPrepared then starts
 * the video, the progress timer and, if sound is on, the background track. onPause saves the
 * position and pauses both players, and each later onResume seeks back and resumes.
 */
package com.jalbetro.onehit.practice.ui;

import android.Manifest;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.download.FileDownloader;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.trainvideo.HitVideoView;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.ScreenUtils;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.ProgressBarDeterminate;
import com.jalbetro.onehit.widget.WaveAnimationView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jalbetro.onehit.widget.tapprompt.MaterialTapTargetPrompt;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TeachLandVideoActivity extends AbsActivity {
    /**
     * Used as the page name for the analytics page start and page end calls.
     */
    private String TAG = getClass().getCanonicalName();
    public static final String INTRA_ACTION = "INTRA_ACTION";
    public static final String INTRA_BG = "INTRA_BG";
    public static final String INTRA_HAS_VOICE = "INTRA_VOICE";
    PowerManager powerManager = null;
    /**
     * Screen wake lock taken in onResume and released in onPause, so it is held only while the
     * screen is in front.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Whether the background track is meant to be audible; each change made through soundOpen or
     * soundClose is also written to shared preferences.
     */
    private boolean soundOpend = false;
    private String bgUrl = "";
    /**
     * Local file path of the background track, derived from bgUrl and set again after a download
     * completes.
     */
    private String bgPath = "";
    /**
     * Video position in milliseconds, captured in onPause and sought back to in onResume.
     */
    private int currentPosition = 0;
    private boolean needShowCompt = false;
    private boolean needVoice = false;
    /**
     * True from onCreate until the first onPause; while true, onResume leaves starting playback to
     * the video's onPrepared callback. Not the same as the isFirst() method, which reads a stored
     * preference.
     */
    private boolean isFirst = false;


    private HitVideoView videoView;
    private RelativeLayout mLayBlack;
    private HitAction mAction;
    ImageView mIvRePlay;
    private ImageView mIvClose;
    ProgressBar loadingProgress;
    ProgressBarDeterminate seekBar;
    Timer mTimer;
    TimerTask mTimerTask;

    /**
     * Receives the outcome of the storage permission check started at the end of onCreate.
     */
    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {

            // Only request code Constants.WRITE_EXTERNAL_STORAGE, the storage request made in
            // onCreate, is acted on.
            if (requestCode == Constants.WRITE_EXTERNAL_STORAGE) {
                // checkVideo queues each file not yet on disk; any queued file means downloading
                // first, and the download's completion then sets the paths and starts the video.
                if (checkVideo() != 0) {
                    download();
                } else {
                    // Both files are local, so the listeners are registered again and the video
                    // path is set, which leads to onPrepared.
                    initVideo();
                    playTeachVideo();
                }
            }

        }

        @Override
        public void onPermissionFail(int requestCode) {

        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {

            // With the permission denied and no further system prompt, the dialog offers to open
            // the system settings through onSetPermissionListener.
            if (requestCode == Constants.WRITE_EXTERNAL_STORAGE) {
                HintDialog hintDialog = new HintDialog(TeachLandVideoActivity.this,
                            R.string.permission_write_sdcard, onSetPermissionListener, R.string.go_to_set, R.string.i_know);
                    hintDialog.showDialog();
            }
        }
    };

    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
        @Override
        public void onSure() {
            PermissionUtils.openSystemSettings(context);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_video_land);
        setActivityTheme();
        // Marks the first resume, so onResume does not seek or start the video before it has a
        // path.
        isFirst = true;
        soundOpend = false;
        mIvRePlay = (ImageView) findViewById(R.id.iv_replay);
        powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);

        // FULL_WAKE_LOCK keeps the screen on at full brightness while it is held.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        if (this.getIntent() != null) {
            mAction = (HitAction) this.getIntent().getSerializableExtra(INTRA_ACTION);
            bgUrl = this.getIntent().getStringExtra(INTRA_BG);
            // The background track's local path comes from its URL, so it is known even before any
            // download.
            bgPath = VideoFileUtils.createFlieNmae(bgUrl);
        }
        seekBar = (ProgressBarDeterminate) findViewById(R.id.seekBar);
        videoView = (HitVideoView) findViewById(R.id.tu_preview);
        // The video view is sized to the full screen width and height, including the virtual
        // navigation bar area.
        videoView.setVideoWidth(ScreenUtils.getHasVirtualScreenWidth(this));
        videoView.setVideoHeight(ScreenUtils.getHasVirtualScreenHeight(this));

        mLayBlack = (RelativeLayout) findViewById(R.id.lay_black);

        initView();
        // ivSound must be found before soundOpen or soundClose runs below, since both set its
        // icon.
        ivSound = (ImageView) findViewById(R.id.iv_voice);
        ivSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning sound on calls playBg first to set the source and prepare
                // asynchronously; the prepared listener then starts the track.
                if (bgPlayer != null) {
                    if (soundOpend) {
                        soundClose();
                    } else {
                        playBg();
                        soundOpen();
                    }
                }
            }
        });


        this.mIvRePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay restarts the video from zero, resumes the background sound if it is on,
                // restarts the progress timer and hides the overlay.
                if (videoView != null) {
                    videoView.seekTo(0);
                    videoView.start();
                }
                if (soundOpend) {
                    replayBg();
                }
                refershDurationSeekbar();
                hideReplayBtn();

            }
        });

        // Listeners and the background player are set up before the sound state is applied and
        // before the permission check, whose callback may set the video path at once.
        initVideo();
        initBgPlayer();

        needShowCompt = OneHitSharePreferences.getInstance(this).needShowCompt();
        // needVoice restores the last sound choice saved through soundOpen or soundClose.
        needVoice = OneHitSharePreferences.getInstance(this).getNeedVoiceInTeach();
        if (needVoice) {
            soundOpen();
        } else {
            soundClose();
        }
        setPermissionCallBack(permissionCallBack);
        PermissionUtils.checkPermission(TeachLandVideoActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Constants.WRITE_EXTERNAL_STORAGE,permissionCallBack);

    }

    /**
     * Pauses the track, shows the off icon and stores false, so the next launch starts silent.
     */
    private void soundClose() {
        pauseBg();
        ivSound.setImageResource(R.mipmap.ic_sound_n);
        soundOpend = false;
        OneHitSharePreferences.getInstance(this).setNeedVoiceInTeach(soundOpend);
    }

    /**
     * Shows the on icon, resumes the track and stores true, so the choice carries over to the next
     * launch.
     */
    private void soundOpen() {
        ivSound.setImageResource(R.mipmap.ic_sound_p);
        replayBg();
        soundOpend = true;
        OneHitSharePreferences.getInstance(this).setNeedVoiceInTeach(soundOpend);
    }

    private MediaPlayer bgPlayer;

    /**
     * Created once per activity; looping repeats the track until it is paused or released, and the
     * prepared listener starts it as soon as prepareAsync finishes.
     */
    private void initBgPlayer() {
        bgPlayer = new MediaPlayer();
        bgPlayer.setLooping(true);
        bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    /**
     * Sets bgPath as the source at 10% volume on both channels and prepares asynchronously;
     * playback begins in the prepared listener from initBgPlayer. Any exception is printed and
     * swallowed.
     */
    private void playBg() {
        try {
            bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            bgPlayer.setDataSource(bgPath);
            bgPlayer.setVolume(0.1f, 0.1f);
            bgPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The null check covers calls made after onDestroy has released the player.
     */
    private void replayBg() {
        if (bgPlayer != null) {
            bgPlayer.start();
        }
    }

    private void pauseBg() {
        // isPlaying is checked first, so pause is only called on a running track.
        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }
    }

    ImageView ivSound;

    MaterialTapTargetPrompt.Builder tapTargetPromptBuilder;

    /**
     * Stores false at once, so the prompt is shown a single time; the builder targets the sound
     * icon and makes it visible again once the prompt has fully hidden.
     */
    public void initSoundPrompt() {
        OneHitSharePreferences.getInstance(this).setNeedShowCompt(false);
        tapTargetPromptBuilder = new MaterialTapTargetPrompt.Builder(this)
                .setPrimaryText("需要声音请点击")
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width)
                .setIcon(R.mipmap.ic_sound_n);
        tapTargetPromptBuilder.setTarget(ivSound);
        tapTargetPromptBuilder.setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
            @Override
            public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
            }

            @Override
            public void onHidePromptComplete() {
                ivSound.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the prompt on first use and shows it through a Handler message delivered 100 ms
     * later.
     */
    private void showSoundPrompt() {
        if (needShowCompt) {//之前没显示过
            if (tapTargetPromptBuilder == null) {
                initSoundPrompt();
            }
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    tapTargetPromptBuilder.show();
                }
            }.sendEmptyMessageDelayed(1, 100);


        }

    }

    /**
     * Queues each URL whose file is missing into urls and returns how many were queued. For
     * example, with the video on disk and the track missing it returns 1, so onPermissionSuccess
     * goes to download.
     */
    private int checkVideo() {
        if(!VideoFileUtils.checkFileExsist(mAction.getVideoStudyUrl())){
            urls.add(mAction.getVideoStudyUrl());
        }
        if(!VideoFileUtils.checkFileExsist(bgUrl)){
            urls.add(bgUrl);
        }
        return urls.size();
    }

    /**
     * Download queue filled by checkVideo and handed to the downloader.
     */
    private List<String> urls = new ArrayList<>();

    /**
     * On completion, both local paths are recomputed from their URLs and the video path is set,
     * which leads to onPrepared; the progress and error callbacks do nothing.
     */
    public void download() {
        FileDownloader downloader = new FileDownloader();
        downloader.setLoadUrl(urls);
        downloader.setDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onCompleted() {
                mAction.setVideoStudyPath(VideoFileUtils.createFlieNmae(mAction.getVideoStudyUrl()));
                bgPath = VideoFileUtils.createFlieNmae(bgUrl);

                playTeachVideo();
            }

            @Override
            public void onProgress(int progress, int total, String url, File file) {

            }

            @Override
            public void onError() {

            }
        });
        downloader.download();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onPause(this);
        // Paired with the release in onPause.
        wakeLock.acquire();

        // Only after a pause: restores the sound state, seeks to the saved position and restarts
        // the video. On the first resume the video starts from onPrepared instead.
        if (!isFirst) {
            if (soundOpend) {
                replayBg();
                soundOpend = true;
            } else {
                soundOpend = false;
                pauseBg();
            }
            videoView.seekTo(currentPosition);
            videoView.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        wakeLock.release();
        // The position is read before pausing, so onResume can seek back to it.
        currentPosition = videoView.getCurrentPosition();
        videoView.pause();
        pauseBg();
        // From now on, onResume resumes playback itself.
        isFirst = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video, cancels the progress timer and releases the background player; nulling
        // it makes the null checks elsewhere skip it.
        videoView.stopPlayback();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (bgPlayer != null) {
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * The loading spinner shows until the video's onPrepared hides it; the close icon finishes the
     * activity.
     */
    private void initView() {
        loadingProgress = (ProgressBar) findViewById(R.id.load_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化视频，配置视频
     */
    private void initVideo() {
        // 视频完成
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the track pauses, the progress timer stops and the replay overlay
                // shows. Progress is set to the full duration because the last 500 ms tick may
                // have landed short, for example at 29800 of 30000 ms.
                pauseBg();
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }
                showReplayBtn();
                seekBar.setProgress(videoView.getDuration());
            }
        });

        // 视频加载完毕 开始监听进度
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Also restarts the progress timer and, when sound is on, prepares and starts the
                // background track through playBg.
                videoView.start();
                loadingProgress.setVisibility(View.GONE);
                // 监听视频播放进度
                refershDurationSeekbar();
                if (soundOpend) {
                    playBg();
                }
            }
        });

    }

    private void playTeachVideo() {
        // The path is derived from the study URL, the same name that download stores in the
        // action.
        String prevideoPath = VideoFileUtils.createFlieNmae(mAction.getVideoStudyUrl());
        videoView.setVideoPath(prevideoPath);
    }

    /**
     * 显示重播按钮
     */
    private void showReplayBtn() {
        mIvRePlay.setVisibility(View.VISIBLE);
        mLayBlack.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏重播按钮
     */
    private void hideReplayBtn() {
        mIvRePlay.setVisibility(View.GONE);
        mLayBlack.setVisibility(View.GONE);
    }

    /**
     * 实时监听视频播放进度
     */
    private void refershDurationSeekbar() {
        // The max is the duration in milliseconds, the same unit as the getCurrentPosition values
        // used for progress.
        seekBar.setMax(videoView.getDuration());
        // Any earlier timer is cancelled, so a replay does not leave two timers updating the bar;
        // a cancelled Timer cannot be scheduled again, hence a new one is created.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so the update is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        seekBar.setProgress(videoView.getCurrentPosition());
                    }
                });
            }
        };

        // The first update runs at once, then every 500 ms.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    //==========================================加载动画遮罩==========================
    private void initMaskView() {
        // Runs on every window focus change, but the mask only shows while the stored first-visit
        // flag is true, and that flag is cleared right after.
        final RelativeLayout mask_layout = (RelativeLayout) findViewById(R.id.mask_layout);
        final WaveAnimationView view_animation = (WaveAnimationView) mask_layout.findViewById(R.id.view_animation);
        final TextView msg_textview = (TextView) mask_layout.findViewById(R.id.msg_textview);
        final RelativeLayout circle_video_layout = (RelativeLayout) mask_layout.findViewById(R.id.circle_video_layout);
        // isFirst() reads the stored preference, not the isFirst field.
        if (this.isFirst()) {
            mask_layout.setVisibility(View.VISIBLE);
            // Positioning is posted so it runs after layout, when the icon's screen location and
            // the text's width are known.
            view_animation.post(new Runnable() {
                @Override
                public void run() {

                    int[] locations = new int[2];
                    ivSound.getLocationOnScreen(locations);

                    int x = locations[0];
                    int y = locations[1];
                    // Places the hint 25 dp above the icon's top, ending 24 dp to the right of the
                    // icon's left edge; the ripple view goes 81 dp up and left of that corner, and
                    // the circle goes 4 dp down and right.
                    msg_textview.setY(y - Util.dip2px(TeachLandVideoActivity.this, 25));
                    msg_textview.setX(x - msg_textview.getWidth() + Util.dip2px(TeachLandVideoActivity.this, 24));

                    view_animation.setY(y - Util.dip2px(TeachLandVideoActivity.this, 81));
                    view_animation.setX(x - Util.dip2px(TeachLandVideoActivity.this, 81));

                    circle_video_layout.setX(x + Util.dip2px(TeachLandVideoActivity.this, 4));
                    circle_video_layout.setY(y + Util.dip2px(TeachLandVideoActivity.this, 4));
                }
            });
            view_animation.startRippleAnimation();
            OneHitViewUtil.setFocus(view_animation, true);
            this.saveIsFirst();
        }
        // The listener is set on every call; a tap stops the ripple, hides the mask and turns
        // background sound on.
        view_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_animation.setAllowedPlay(false);
                view_animation.stopRippleAnimation();
                mask_layout.setVisibility(View.GONE);
                playBg();
                soundOpen();
            }
        });
    }
    //==========================================加载动画遮罩==========================

    /**
     * 缓存是否首次进入详情页
     */
    private void saveIsFirst() {
        OneHitSharePreferences.getInstance(this).setIsFirstIntoDetailVideo(false);
    }

    /**
     * 获取是否是首次进入
     */
    private boolean isFirst() {
        return OneHitSharePreferences.getInstance(this).getIsFirstIntoDetailVideo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initMaskView();
    }

    /**
     * Hides the status and navigation bars with a stable layout; from Lollipop on, the bars are
     * also made transparent, as those setters only exist from that API level.
     */
    private void setActivityTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
        }
    }

}
