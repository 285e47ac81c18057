package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView whose size can be fixed in pixels (the screens size it for portrait 16:9 and for
 * full-screen landscape). A width or height of 0 or less leaves that side to VideoView.
 */
public class HitVideoView extends VideoView {
    private int videoWidth = 0;
    private int videoHeight = 0;

    public HitVideoView(Context context) {
        super(context);
    }

    public HitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HitVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
        requestLayout();
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
        requestLayout();
    }

    public void resizeView(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = videoWidth > 0 ? videoWidth : getMeasuredWidth();
        int height = videoHeight > 0 ? videoHeight : getMeasuredHeight();
        setMeasuredDimension(width, height);
    }
}
