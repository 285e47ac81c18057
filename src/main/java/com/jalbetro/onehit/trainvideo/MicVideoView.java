/*
 * Plays muted video from a path onto a given SurfaceView through one MediaPlayer, keeping its own
 * status code alongside the player. Preparation waits for the surface: the holder callback sets
 * surfaceCreated and calls preparePlayer, which resets the player, applies looping and the stored
 * path, and prepares asynchronously. When preparation ends the player is parked at position 0 with
 * status PARPARED, then either the prepare listener is told or playback starts at once.
 * startVideo, pause and resume act only from specific statuses, and a finished non-looping play is
 * stopped and re-prepared before the play listener is notified.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 播放视频的VideoView
 */
public class MicVideoView {

    /**
     * Values for status; status starts at NONE but initPlayer moves it to IDLE during
     * construction, and only destory returns it to NONE.
     */
    private static final int NONE = -1;
    private static final int PARPARED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    private static final int STOPED = 3;
    private static final int PARPARING = 4;
    private static final int IDLE = 5;
    private static final int ERROR = -2;

    private SurfaceView surfaceView;
    private Context mContext;
    private MediaPlayer micPlayer;
    /**
     * Play, pause and resume calls are gated on this field rather than on querying the player.
     */
    private int status = -1;
    private OnPlayListener playListener;
    private static final String TAG = "MicVideoView";
    /**
     * A value of 0 makes preparePlayer enable looping; any other value turns looping off.
     */
    private int mReplayCount = 0;
    private int mReplayIndex = 1;
    public String videoPath = "";
    /**
     * Set only by the surface callback; until then preparePlayer returns early, so calling parpare
     * before the surface exists does nothing.
     */
    private boolean surfaceCreated = false;
    private OnPrepareListener mPrepareListener;
    private MediaFileErrorListener fileErrorListener;

    /**
     * The player is created here, but data source and preparation wait for the surface, so
     * videoPath should be set before the surface is created.
     */
    public MicVideoView(Context context, SurfaceView surfaceView) {
        mContext = context;
        this.surfaceView = surfaceView;

        micPlayer = initPlayer();
        initSurfaceView();

    }

    private void initSurfaceView() {
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceViewLis());
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Builds a muted player with its listeners and sets status to IDLE; the caller stores the
     * returned player in micPlayer.
     */
    private MediaPlayer initPlayer() {
        Log.d(TAG, "initPlayer()");
        MediaPlayer surePlayer = new MediaPlayer();
        surePlayer.setVolume(0, 0);
        surePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d(TAG, "onPrepared()");
                // Start, pause and seekTo(0) leave the player paused at the start, a state from
                // which startVideo can call start.
                mp.start();
                mp.pause();
                mp.seekTo(0);
                status = PARPARED;
                // With a prepare listener set, playback waits for it to call startVideo; without
                // one, it begins as soon as preparation ends.
                if (mPrepareListener != null) {
                    mPrepareListener.onPrepareComplete();
                } else {
                    startVideo();
                }
            }
        });

        surePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Log.d(TAG, "onError()");
                // The reset leaves the player idle, so a new parpare or surface creation is needed
                // before it can play again.
                status = ERROR;
                mp.reset();
                status = IDLE;
                if (fileErrorListener != null) {
                    // Only what == -1004 reaches the file-error listener; other codes are only
                    // logged, and nothing is logged when no listener is set.
                    if (what == -1004) {
                        fileErrorListener.onFileError(videoPath);
                    } else {
                        Log.e(TAG, "error code=" + what);
                    }

                }

                // Returning false makes MediaPlayer also call the completion listener, which,
                // since status is now IDLE, only logs the status message.
                return false;
            }
        });

        surePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A looping player does not report completion, so this runs only when mReplayCount
                // is non-zero.
                if (status == PLAYING) {
                    mp.stop();
                    status = STOPED;
                    if (playListener != null) {
                        // The stopped player is prepared again from the same source; onPrepared
                        // then sets PARPARED and, without a prepare listener, restarts it. With no
                        // play listener, status stays STOPED.
                        mp.prepareAsync();
                        playListener.onPlayComplete();
                    }
                } else {
                    Log.e(TAG, "视频播放已经结束，但是状态出现问题，导致无法回调。当前状态：" + status);
                }
            }
        });

        surePlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });

        surePlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            }
        });


        status = IDLE;

        return surePlayer;
    }

    public void setReplayCount(int replayCount) {
        mReplayCount = replayCount;
    }

    public long getDuration() {
        return micPlayer != null ? micPlayer.getDuration() : 0;
    }

    public long getCurTime() {
        return micPlayer != null ? micPlayer.getCurrentPosition() : 0;
    }

    /**
     * Reset must come before setDataSource, which MediaPlayer accepts only in the idle state.
     */
    private void preparePlayer() {
        Log.d(TAG, "preparePlayer() running");
        if (!surfaceCreated) {
            Log.e(TAG, "preparePlayer() surfaceCreated = " + surfaceCreated);
            return;
        }

        if (status != NONE) {
            if (micPlayer.isPlaying()) {
                micPlayer.stop();
            }
            micPlayer.reset();
            status = IDLE;
        }

        // Recreates the player after destory has released it.
        if (micPlayer == null) {
            micPlayer = initPlayer();
        }

        try {
            if (mReplayCount == 0) {
                micPlayer.setLooping(true);
            } else {
                micPlayer.setLooping(false);
            }

            micPlayer.setDisplay(surfaceView.getHolder());
            Log.d(TAG, videoPath);
            micPlayer.setDataSource(videoPath);

            // Status stays PARPARING until onPrepared fires, so startVideo is ignored meanwhile.
            micPlayer.prepareAsync();
            status = PARPARING;

            mReplayIndex = 1;

        } catch (IOException e) {
            Log.e(TAG, "prepareVideoView() =>" + e.toString());
            if (fileErrorListener != null) {
                fileErrorListener.onFileError(videoPath);
            }
        } catch (IllegalStateException ex) {
            Log.e(TAG, "prepareVideoView() =>" + ex.toString());

        } catch (Exception ex) {
            Log.e(TAG, "prepareVideoView() =>" + ex.toString());
        }
    }

    public void parpare() {
        preparePlayer();
    }

    public void startVideo() {
        if (micPlayer != null) {
            Log.d(TAG, "startVideo() status=" + status);
            // Always rewinds to 0, so from PAUSED this restarts from the beginning, unlike resume.
            if (status == PARPARED || status == PAUSED) {
                micPlayer.seekTo(0);
                micPlayer.start();
                status = PLAYING;
            }
        }
    }

    /**
     * Continues from the current position, and only from PAUSED.
     */
    public void resume() {
        Log.d(TAG, "resume() status=" + status);
        if (micPlayer != null) {
            if (status == PAUSED) {
                micPlayer.start();
                status = PLAYING;
            }
        }
    }

    public void pause() {
        Log.d(TAG, "pause() status=" + status);
        if (micPlayer != null) {
            if (status == PLAYING) {
                micPlayer.pause();
                status = PAUSED;
            }
        }
    }

    /**
     * After this micPlayer is null and status NONE; the next preparePlayer builds a fresh player.
     */
    public void destory() {
        Log.d(TAG, "destory() status=" + status);
        if (micPlayer != null) {
            micPlayer.reset();
            status = IDLE;

            micPlayer.release();
            micPlayer = null;
            status = NONE;

        }
    }

    private class SurfaceViewLis implements SurfaceHolder.Callback {


        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceCreated = true;
            preparePlayer();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /**
     * Each message schedules another one 1000 ms later, so once startTimer is called the handler
     * fires every second without end.
     */
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startTimer();
        }
    };

    private void startTimer() {

        mTimeHandler.sendEmptyMessageDelayed(1, 1000);
    }

    OnGLViewClickListener mGLViewClickListener;

    public void setGlViewClickListener(OnGLViewClickListener viewClickListener) {
        mGLViewClickListener = viewClickListener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    /**
     * Reports the tracked status, not the player's own isPlaying.
     */
    public boolean isPlaying() {
        return status == PLAYING;
    }

    /**
     * Setting a prepare listener turns off automatic start after preparation.
     */
    public void setOnPrepareListener(OnPrepareListener preparer) {
        mPrepareListener = preparer;
    }

    public void setFileErrorListener(MediaFileErrorListener fileErrorListener) {
        this.fileErrorListener = fileErrorListener;
    }

    public interface OnGLViewClickListener {
        void onClick();
    }

    public interface OnPlayListener {
        void onPlayComplete();
    }

    public interface OnPrepareListener {
        void onPrepareComplete();
    }

    public interface MediaFileErrorListener {
        void onFileError(String path);
    }
}
