/*
 * Decodes an image file at a power-of-two sample size chosen so the result stays at least the
 * requested width and height, which cuts memory for large photos.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 按给定的宽高对图片采样, 图片比宽高小时原样解码
     */
    public static Bitmap samplePictureIfNeeded(Context context, File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample while halving once more still covers both sides. For example, a
        // 4000x3000 file with a 1000x750 target goes 1, 2, 4 and stops before 8, so it decodes at
        // 1000x750. A width or height of 0 or less keeps the sample at 1.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
