/*
 * A RecyclerView holder that finds the photo ImageView once, when it is created, so that each bind
 * reuses it.
 */
package com.jalbetro.onehit.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalbetro.onehit.R;

public class ImageviewHolder extends RecyclerView.ViewHolder{
    public ImageView imageView;

    public ImageviewHolder(View view){
        super(view);
        imageView = (ImageView) view.findViewById(R.id.photo);
    }
}
