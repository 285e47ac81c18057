package com.jalbetro.onehit.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A plain video player view for one URL: start plays it, startVideo (called on resume) keeps
 * it playing, and the two screen modes switch between the whole screen and a 16:9 strip of the
 * screen width.
 */
public class CommonVideoView extends FrameLayout {

    private VideoView mVideoView;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(String url, Activity activity) {
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    public void setFullScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
    }

    public void setNormalScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        setLayoutParams(lp);
    }

    public void startVideo() {
        mVideoView.start();
    }
}
