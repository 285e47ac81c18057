/*
 * Holds one full-size image view that centre-crops the picture loaded by setImage. clip() renders
 * that view into a bitmap the size of the layout and cuts out the centred square.
 */
package com.jalbetro.onehit.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 截图布局: 图片铺满(居中裁剪)显示, clip() 截出中间的正方形
 */
public class ClipImageLayout extends RelativeLayout {
    private ImageView mZoomImageView;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomImageView = new ImageView(context);
        mZoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getmZoomImageView() {
        return mZoomImageView;
    }

    public void setImage(String path) {
        // decodeFile reads the file at full resolution with no sampling, and gives null when the
        // path cannot be decoded, which leaves the view empty.
        mZoomImageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /**
     * 截取中间的正方形; 还没有布局时返回 null
     */
    public Bitmap clip() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mZoomImageView.draw(new Canvas(bitmap));
        int size = Math.min(width, height);
        // The square's side is the shorter dimension, and the offsets centre it: a 1080 by 1440
        // layout gives size 1080, x 0 and y 180.
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }
}
