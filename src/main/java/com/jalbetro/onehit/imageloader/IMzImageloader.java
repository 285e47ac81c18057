/*
 * Contract for image loading: one-time init with a Context, then loading an image path into a
 * SimpleDraweeView, optionally with a size.
 */
package com.jalbetro.onehit.imageloader;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载中枢
 */
public interface IMzImageloader {
    void init(Context context);

    void loadImage(SimpleDraweeView view, String imagePath);

    void loadImage(SimpleDraweeView view, String imagePath, int size);
}
