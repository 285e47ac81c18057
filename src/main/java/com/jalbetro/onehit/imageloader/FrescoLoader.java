/*
 * Shows a picture from a string address in a SimpleDraweeView through Fresco, either by handing
 * the parsed Uri straight to the view or through an ImageRequest that asks the pipeline to resize
 * it into a square box; init does nothing.
 */
package com.jalbetro.onehit.imageloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 加载图片, Fresco 已在 Application 中初始化
 */
public class FrescoLoader implements IMzImageloader {

    @Override
    public void init(Context context) {
    }

    @Override
    public void loadImage(SimpleDraweeView view, String imagePath) {
        // An empty or null address returns at once, so the view keeps whatever it showed before.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        view.setImageURI(Uri.parse(imagePath));
    }

    @Override
    public void loadImage(SimpleDraweeView view, String imagePath, int size) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath))
                .setResizeOptions(new ResizeOptions(size, size))
                .build();
        // Handing over the view's current controller lets the builder reuse it for the new
        // request.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
