/*
 * Plays a video file on a GLSurfaceView through VideoPlayHelper, and a teach image opens
 * TeachLandVideoActivity. The helper is built once in onCreate and then follows the lifecycle: it
 * is resumed in onResume, paused in onStop and stopped in onDestroy. onResume and onPause also
 * report page start and end to the Umeng analytics agent under the class's simple name.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.helper.VideoPlayHelper;
import com.umeng.analytics.MobclickAgent;

public class LandVideoActivity extends AbsActivity {
    private static final String TAG = LandVideoActivity.class.getSimpleName();
    GLSurfaceView glView;
    ImageView mTvTeach;
    VideoPlayHelper mVideoHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_video_land);
        // glView has to be looked up before initVideo runs, because the helper is constructed with
        // it.
        glView = (GLSurfaceView) findViewById(R.id.tu_preview);
        initVideo();
        mTvTeach = (ImageView) findViewById(R.id.iv_teach);
        mTvTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandVideoActivity.this, TeachLandVideoActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
       // mVideoHelper is created in onCreate, so it already exists each time this runs.
       mVideoHelper.resume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused on onStop rather than onPause, so it keeps running while the activity
        // is only partly covered.
        mVideoHelper.pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoHelper.stopVideo();
    }

    /**
     * Sets up the helper in a fixed order: sound enabled, then player, then GL view, then an empty
     * click listener, with the video path applied last.
     */
    private void initVideo() {
        // 播放器处理
        mVideoHelper = new VideoPlayHelper(this, glView);
        mVideoHelper.enableVoice(true);
        mVideoHelper.initPlayer();
        mVideoHelper.initGLView();

        mVideoHelper.setGlViewClickListener(new VideoPlayHelper.OnGLViewClickListener() {
            @Override
            public void onClick() {
            }
        });

        mVideoHelper.setVideoPath("/storage/emulated/0/Zoe Highlights/123456.mp4");
    }

}
