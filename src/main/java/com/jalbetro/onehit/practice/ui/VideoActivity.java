/*
 * Plays a video full-screen. The URL arrives in the intent's string extra under FROM_TYPE, and the
 * system bars are hidden and made transparent before playback. CommonVideoView starts that URL in
 * onCreate, starts it again in onResume, and switches between full-screen and normal size when the
 * device rotates. The view field is only assigned in onCreate, so onResume and
 * onConfigurationChanged rely on onCreate having run first.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.widget.CommonVideoView;

public class VideoActivity extends AbsActivity {

    /**
     * Intent extra key whose value is read as the video URL, not as a type.
     */
    public static final String FROM_TYPE = "from_type";
    /**
     * Intent extra key for an int read into videoTime, defaulting to 0 when the extra is absent.
     */
    public static final String FROM_TIME = "from_time";
    private CommonVideoView mVideoVie;
    String videoUrl = "";
    int  videoTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onehit_video);
        setActivityTheme();

        fullScreenModeLightStatus();
        // The navigation bar colour setter exists only from API 21, so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT > 20) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        if (getIntent()!=null){
            // getStringExtra returns null when the extra is missing, so videoUrl can end up null
            // despite its empty default.
            videoUrl = getIntent().getStringExtra(FROM_TYPE);
            videoTime = getIntent().getIntExtra(FROM_TIME,0);
        }
        mVideoVie = (CommonVideoView) findViewById(R.id.tu_preview);
        mVideoVie.start(videoUrl, mActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the player to full-screen; portrait and any other orientation restore
        // the normal size.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
//            横屏
            mVideoVie.setFullScreen();
        } else {
//            竖屏
            mVideoVie.setNormalScreen();
        }
    }

    private void setActivityTheme(){
        // Both branches hide the status and navigation bars with a stable layout. Only API 21 and
        // later can also make the bars transparent, because those window colour setters do not
        // exist earlier.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }  else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mVideoVie.startVideo();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
}
