/*
 * Holds one process-wide IMzImageloader, always built as a FrescoLoader. getLoader creates it
 * lazily with double-checked locking, while initLoader builds and stores a new loader every time
 * it is called, replacing any earlier one.
 */
package com.jalbetro.onehit.imageloader;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载控制中枢，双层锁核实单例，提供一个加载图片的接口
 */
public class MzImageLoader {
    /**
     * volatile, so a loader assigned inside the synchronized block is seen fully built by threads
     * reading it in the unlocked first check.
     */
    private static volatile IMzImageloader imageloader;

    private MzImageLoader(Context context) {
    }


    public static IMzImageloader initLoader(Context context) {
        IMzImageloader loader = new FrescoLoader();
        loader.init(context.getApplicationContext());
        imageloader = loader;
        return loader;
    }

    public static IMzImageloader getLoader(Context context) {
        if (imageloader == null) {
            synchronized (MzImageLoader.class) {
                if (imageloader == null) {
                    imageloader = initLoader(context);
                }
            }
        }
        return imageloader;
    }

    /**
     * 加载图片的方法
     *
     * @param view      用来加载图片的view,也就是展示的控件
     * @param imagePath 加载图片的路径
     * @param size      图片的规格
     */
    public void loadImage(SimpleDraweeView view, String imagePath, int size) {
        // Delegates to the shared loader, which stays null until initLoader or getLoader has run.
        imageloader.loadImage(view, imagePath, size);
    }

    /**
     * 加载图片的方法
     *
     * @param view      用来加载图片的view,也就是展示的控件
     * @param imagePath 加载图片的路径
     */
    public void loadImage(SimpleDraweeView view, String imagePath) {
        imageloader.loadImage(view, imagePath);
    }
}
