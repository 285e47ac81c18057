package com.jalbetro.onehit.widget.imageselector;

import android.view.View;

/**
 * Tap on a photo cell of ImageGridAdapter: position is the adapter position, which counts the
 * camera cell when showCamera is true.
 */
public interface OnPhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
