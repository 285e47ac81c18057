package com.jalbetro.onehit.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Plays one local video file into a GLSurfaceView (used as a plain surface): prepare, play,
 * pause/resume, stop and release, with listeners for taps on the view, for the end of prepare and
 * for the end of playback.
 */
public class VideoPlayHelper {

    private GLSurfaceView mGlView;
    private MediaPlayer mMediaPlayer;
    private boolean mVoice = true;
    private boolean mCanPlayAfterPrepared = true;
    private boolean mPrepared;

    private OnGLViewClickListener mGlViewClickListener;
    private OnPlayListener mOnPlayListener;
    private OnPrepareListener mOnPrepareListener;

    public VideoPlayHelper(Context context, GLSurfaceView glView) {
        mGlView = glView;
    }

    /**
     * Off mutes the video's own sound.
     */
    public void enableVoice(boolean voice) {
        mVoice = voice;
        if (mMediaPlayer != null) {
            float volume = voice ? 1f : 0f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        enableVoice(mVoice);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPrepareListener != null) {
                    mOnPrepareListener.onPrepareComplete();
                }
                if (mCanPlayAfterPrepared) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPlayComplete();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPlayError();
                }
                return true;
            }
        });
    }

    /**
     * Shows the video on the view's surface once it exists and passes taps on the view on.
     */
    public void initGLView() {
        if (mMediaPlayer == null) {
            initPlayer();
        }
        mGlView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mGlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGlViewClickListener != null) {
                    mGlViewClickListener.onClick();
                }
            }
        });
    }

    public void setGlViewClickListener(OnGLViewClickListener listener) {
        mGlViewClickListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    public void setOnPrepareListener(OnPrepareListener listener) {
        mOnPrepareListener = listener;
    }

    /**
     * False leaves a prepared video waiting for playVideo.
     */
    public void setCanPlayAfterPrepared(boolean canPlay) {
        mCanPlayAfterPrepared = canPlay;
    }

    /**
     * Loads the file and prepares it in the background; a file that cannot be opened is reported
     * through onPrepareError.
     */
    public void setVideoPath(String path) {
        if (mMediaPlayer == null) {
            initPlayer();
        }
        mPrepared = false;
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mOnPrepareListener != null) {
                mOnPrepareListener.onPrepareError();
            }
        }
    }

    public void playVideo() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void resume() {
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void pauseVideo() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stopVideo() {
        if (mPrepared) {
            mMediaPlayer.stop();
            mPrepared = false;
        }
    }

    public void destoryVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    /**
     * Length of the prepared video in ms (0 before it is prepared).
     */
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * Playback position in ms (0 before the video is prepared).
     */
    public long getCurTime() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public interface OnGLViewClickListener {
        void onClick();
    }

    public interface OnPlayListener {
        void onPlayError();

        void onPlayComplete();
    }

    public interface OnPrepareListener {
        void onPrepareError();

        void onPrepareComplete();
    }
}
