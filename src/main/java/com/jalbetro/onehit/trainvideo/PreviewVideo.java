/*
 * Wraps a MediaPlayer that draws a video into a TextureView and tracks the player's lifecycle in
 * an integer status field. The constructor registers a SurfaceTextureListener and creates the
 * player. The first time the texture becomes available, a Surface is made and the surface listener
 * is told. setVideoPath then resets the player, loads the path and prepares it asynchronously.
 * Once prepared, the player shows a still frame at the saved position and reports onPrapared, and
 * each playback call checks the status before touching the player. When the texture is destroyed,
 * the current position is saved and the player is released, and a later texture rebuilds and
 * re-prepares the player at that position.
 */
package com.jalbetro.onehit.trainvideo;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * @Function：视频播放器;
 **/
public class PreviewVideo {

    private static final String TAG = "PreviewVideo";
    /**
     * Order matters: destory treats every value from STATUS_PREPARED upward as a player that can
     * be stopped before it is released.
     */
    private static final int STATUS_NONE = 0;  //初始化之前
    private static final int STATUS_INITED = 1; //已初始化
    private static final int STATUS_PREPARING = 2; //正在准备
    private static final int STATUS_PREPARED = 3;  //准备完成
    private static final int STATUS_PLAYING = 4; //正在播放
    private static final int STATUS_PAUSED = 5;  //已暂停
    /**
     * Set only by the completion listener. replay and setSeek act in this state alone, and the
     * destroy callback does not read the position in it.
     */
    private static final int STATUS_STOPED = 6;  //停止了
    private MediaPlayer mMediaPlayer;          //视频播放器
    /**
     * Written by initPlayer, prepare, the prepared and completion listeners, and stop. Public
     * playback methods read it before calling mMediaPlayer, because MediaPlayer throws
     * IllegalStateException when a call comes in the wrong state.
     */
    private int mStatus = STATUS_NONE;      //此对象的状态

    private Surface surface;
    private String videoPath = "";

    /**
     * False until the first onSurfaceTextureAvailable and never set back to false, so each later
     * availability takes the rebuild branch instead of notifying onSurfaceParpareListener.
     */
    private boolean isAvailable = false;  //SurfaceTexture是否加载
    /**
     * Saved when the texture is destroyed and applied by seekTo in the prepared listener. For
     * example, a texture destroyed at 12000 ms comes back showing the frame at 12000 ms. It stays
     * 0 for the first load.
     */
    private int pausedPosition = 0; //暂停或停止了的位置


    private OnSurfaceParpareListener onSurfaceParpareListener;
    private PreviewVideoListener previewVideoListener;


    public PreviewVideo(TextureView textureView) {
        isAvailable = false;
        pausedPosition = 0;
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        // The player exists before any Surface, but prepare loads nothing until
        // onSurfaceTextureAvailable has set surface, so a path given earlier is only stored.
        initPlayer();
    }


    /**
     * @Function 为SurfaceTextureListener设置的监听
     **/
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Log.d(TAG, "onSurfaceTextureAvailable");
            if (!isAvailable) { //没有初始化
                surface = new Surface(surfaceTexture);
                isAvailable = true;

                //通知界面准备工作完成
                if (onSurfaceParpareListener != null) {
                    // The first availability only reports readiness. Loading starts when a path is
                    // passed to setVideoPath.
                    onSurfaceParpareListener.onSurfacePrapared();
                }
            } else {
                //重新创建播放器并加载视频
                surface = new Surface(surfaceTexture);
                // After onSurfaceTextureDestroyed, destory has already set mMediaPlayer to null,
                // so this release runs only if a player is still held. The rebuilt player reloads
                // videoPath and returns to pausedPosition.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                initPlayer();
                prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            Log.d(TAG, "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.d(TAG, "onSurfaceTextureDestroyed");
            if (surface != null) {
                surface.release();
            }
            surface = null;
            try {
                // The position is read only in statuses where the player went through preparation.
                // Any exception is swallowed, and the previously saved position is kept.
                if (mMediaPlayer != null && mStatus != STATUS_NONE && mStatus != STATUS_INITED && mStatus != STATUS_STOPED) {
                    pausedPosition = mMediaPlayer.getCurrentPosition();
                }
            } catch (Exception e) {

            }
            destory();

            // Returning true tells TextureView that no more rendering goes into this
            // SurfaceTexture and that it may be released after this call.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * @Function 初始化视频播放器
     **/
    private void initPlayer() {
        //初始化对象
        mStatus = STATUS_NONE;
        mMediaPlayer = new MediaPlayer();

        //设置播放器准备完成后的监听
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //准备完成后显示上次暂停位置的画面
                mMediaPlayer.start();
                // start followed at once by pause leaves a loaded, paused player, and seekTo then
                // moves it to pausedPosition (0 on a first load), so a still frame is shown
                // without playing.
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(pausedPosition);
                mStatus = STATUS_PREPARED;

                if (previewVideoListener != null) {
                    previewVideoListener.onPrapared();
                }
            }
        });

        //播放结束后的监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Marks the end of the video so that replay and setSeek can rewind it.
                mStatus = STATUS_STOPED;

                if (previewVideoListener != null) {
                    previewVideoListener.onCompleted();
                }
            }
        });

        mStatus = STATUS_INITED;
    }

    /**
     * @Function 获取视频时长
     **/
    public int getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        } else {
            // 0 once destory has released the player.
            return 0;
        }
    }

    /**
     * @Function 重新播放
     **/
    public void replay() {
        // Rewinds and starts only after the completion listener has set STATUS_STOPED. In any
        // other status the call does nothing.
        if (mMediaPlayer != null && mStatus == STATUS_STOPED) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
        }
    }

    /**
     * @Function 回到开头
     **/
    public void setSeek() {
        if (mMediaPlayer != null && mStatus == STATUS_STOPED) {
            mMediaPlayer.seekTo(0);
        }
    }

    /**
     * @Function 获取播放位置
     **/
    public int getCurPosition() {
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {

        }
        // Also 0 when getCurrentPosition throws, so a caller cannot tell a released or failed
        // player from position 0.
        return 0;
    }

    /**
     * @Function 初始化准备加载视频数据
     **/
    private void prepare() {
        mStatus = STATUS_PREPARING;
        try {
            // Without a surface nothing is loaded and mStatus stays STATUS_PREPARING. The play,
            // pause, stop and destory checks all reject that status.
            if (surface != null) {
                // destory leaves mMediaPlayer null, so this builds a new player. initPlayer sets
                // STATUS_INITED, which the next line overwrites.
                if (mMediaPlayer == null){
                    initPlayer();
                }
                mStatus = STATUS_PREPARING;
                // reset returns the player to idle so a new source can be set. Any exception
                // reaches onError through the second catch.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(videoPath); //设置视频链接
                mMediaPlayer.setSurface(surface); //设置surface
                mMediaPlayer.prepareAsync();  //准备
            }
        } catch (IOException e) {
            if (previewVideoListener != null) {
                previewVideoListener.onError();
            }
        } catch (Exception e) {
            if (previewVideoListener != null) {
                previewVideoListener.onError();
            }
        }
    }

    /**
     * @Function 设置视频数据地址数据
     **/
    public void setVideoPath(String path) {
        videoPath = path;
        prepare();
    }

    /**
     * @Function 开始播放
     **/
    public void play() {
        // resume below applies the same status check and the same start call.
        if (mMediaPlayer != null && (mStatus == STATUS_PREPARED || mStatus == STATUS_PAUSED || mStatus == STATUS_STOPED)) {
            mMediaPlayer.start();
        }
    }

    /**
     * @Function 恢复播放或者重新开始播放
     **/
    public void resume() {
        if (mMediaPlayer != null && (mStatus == STATUS_PREPARED || mStatus == STATUS_PAUSED || mStatus == STATUS_STOPED)) {
            mMediaPlayer.start();
        }
    }

    /**
     * @Function 停止播放
     **/
    public void stop() {
        if (mMediaPlayer != null && (mStatus == STATUS_PREPARED || mStatus == STATUS_PLAYING || mStatus == STATUS_PAUSED)) {
            mMediaPlayer.stop();
            // After stop, a MediaPlayer must be prepared again before start. STATUS_INITED keeps
            // play and resume from calling start until setVideoPath prepares it again.
            mStatus = STATUS_INITED;
        }
    }

    /**
     * @Function 暂停播放
     **/
    public void pause() {
        if (mMediaPlayer != null && (mStatus == STATUS_PREPARED || mStatus == STATUS_PLAYING)) {
            mMediaPlayer.pause();
        }
    }

    /**
     * @Function 摧毁释放视频播放器资源
     **/
    public void destory() {
        // Only from STATUS_PREPARED upward is the player stopped before release. Once it is
        // released and set to null, prepare builds a new one.
        if (mMediaPlayer != null) {
            if (mStatus >= STATUS_PREPARED) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * @Function 设置surface准备好之后的监听
     **/
    public void setOnSurfaceParpareListener(OnSurfaceParpareListener listener) {
        this.onSurfaceParpareListener = listener;
    }

    /**
     * @Function 设置视频播放监听
     **/
    public void setPreviewVideoListener(PreviewVideoListener listener) {
        this.previewVideoListener = listener;
    }

    public interface OnSurfaceParpareListener {
        void onSurfacePrapared();

        void onSurfaceResumed();
    }

    public interface PreviewVideoListener {
        void onPrapared();

        void onCompleted();

        void onError();
    }
}
