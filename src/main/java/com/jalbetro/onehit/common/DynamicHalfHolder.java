/*
 * RecyclerView holder for one half-width item; it finds the same child views as the picture
 * holders, but here the photo stays visible.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class DynamicHalfHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView userAvatar;
    public TextView userName, descrpion, likeNum, commentNum;
    public SimpleDraweeView photo;
    public RelativeLayout allLayout;
    public View diveder;

    public DynamicHalfHolder(View view) {
        super(view);

        photo = (SimpleDraweeView) view.findViewById(R.id.photo);
        userAvatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
        userName = (TextView) view.findViewById(R.id.user_name);
        descrpion = (TextView) view.findViewById(R.id.descrpion);
        diveder = (View) view.findViewById(R.id.diveder);
        likeNum = (TextView) view.findViewById(R.id.like_num);
        commentNum = (TextView) view.findViewById(R.id.comment_num);
        allLayout = (RelativeLayout) view.findViewById(R.id.all_layout);

        // Only the description is hidden, and only when the holder is created. Rebinding does not
        // reset it, so the binder must make it visible again wherever an item needs it.
        descrpion.setVisibility(View.GONE);


    }

}
