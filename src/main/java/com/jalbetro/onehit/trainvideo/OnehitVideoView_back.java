/*
 * A FrameLayout that inflates a layout with a GLSurfaceView, configures an OpenGL ES 2.0 context
 * and draws frames that are only cleared to transparent black. A path and count can be stored
 * through setDataSource, and initMediaPlayer builds a muted player on the surface holder that
 * starts once preparation completes. On completion the finished player gives up the display and
 * mMediaPlayer takes the value of mNextMediaPlayer, which is bound to the holder, or a toast
 * reports the end if it is null.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalbetro.onehit.R;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OnehitVideoView_back extends FrameLayout {
    private static final String TAG = "OnehitVideoView";

    private Context mContext;
    private GLSurfaceView mSurfaceView;
    private View mRootView;
    private int mTotalCount = 0;
    private int mCurIndex = 0;
    private String mVideoPath = "";
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mNextMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private MediaFileErrorListener fileErrorListener;

    public OnehitVideoView_back(Context context) {
        this(context, null);
    }

    public OnehitVideoView_back(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so initView runs once per instance.
     */
    public OnehitVideoView_back(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * mSurfaceHolder is taken here so later players can be attached to the same surface.
     */
    private void initView() {
        mRootView = inflate(mContext, R.layout.lay_video_view, this);
        mSurfaceView = (GLSurfaceView) mRootView.findViewById(R.id.glv_video);
        mSurfaceHolder = mSurfaceView.getHolder();
        // The renderer must be set before the surface is attached and created.
        initSurfaceView();
    }

    private void checkPlayerStatus(MediaPlayer player) {
    }

    /**
     * Stops only a playing player, releases in both branches, and sets the field to null.
     */
    private void cleanPlayer() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } else {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Yields a player whose asynchronous preparation has begun, or null after an IOException from
     * setDataSource, which is also passed to the file-error listener; other exceptions are not
     * caught.
     */
    private MediaPlayer initMediaPlayer() {

        MediaPlayer player = new MediaPlayer();
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the display first keeps the holder bound to just one player when the
                // next one takes it.
                mp.setDisplay(null);
                mMediaPlayer = mNextMediaPlayer;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                } else {
                    Toast.makeText(mContext, "视频播放完毕..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        final MediaPlayer preparedPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparedPlayer.start();
            }
        });

        // The holder and zero volume are set before the source is given; playback then starts from
        // onPrepared.
        player.setDisplay(mSurfaceHolder);
        player.setVolume(0, 0);

        try {
            player.setDataSource(mVideoPath);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            if (fileErrorListener != null) {
                fileErrorListener.onFileError(mVideoPath);
            }
            return null;
        }

        player.prepareAsync();

        return player;

    }

    /**
     * Null or empty paths are skipped, so for example setDataSource(null, 2) keeps the previous
     * path, count and index.
     */
    public void setDataSource(String videoPath, int count) {
        Log.d("TAG", "videoPath=" + videoPath);

        if (!TextUtils.isEmpty(videoPath)) {
            mCurIndex = 0;
            mTotalCount = count;
            mVideoPath = videoPath;
        }
    }

    public void setFileErrorListener(MediaFileErrorListener fileErrorListener) {
        this.fileErrorListener = fileErrorListener;
    }

    private void initSurfaceView() {
        // These EGL settings must precede setRenderer; they request 8-bit red, green, blue and
        // alpha, a 16-bit depth buffer and no stencil buffer.
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mSurfaceView.setRenderer(mGLRender);
        mSurfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    SurfaceTexture.OnFrameAvailableListener mFrameAvailListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Called on the GL thread; with the default continuous render mode, each frame is cleared to
     * transparent black.
     */
    GLSurfaceView.Renderer mGLRender = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0, 0, 0, 0);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        }
    };

    public PlayCompletedListener completedListener;

    public interface PlayCompletedListener {
        void onPlayCompleted();
    }

    public void setCompletedListener(PlayCompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    public interface MediaFileErrorListener {
        void onFileError(String path);
    }
}
