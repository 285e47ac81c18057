/*
 * RecyclerView holder that looks up a list item's avatar, name, description, like and comment
 * counts, photo, divider and outer layout once, so binding code can reuse the references.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class DynamicBigPicHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView userAvatar;
    public TextView userName, descrpion, likeNum, commentNum;
    public SimpleDraweeView photo;
    public RelativeLayout allLayout;
    public View diveder;

    public DynamicBigPicHolder(View view) {
        super(view);
        photo = (SimpleDraweeView) view.findViewById(R.id.photo);
        userAvatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
        userName = (TextView) view.findViewById(R.id.user_name);
        descrpion = (TextView) view.findViewById(R.id.descrpion);
        diveder = (View) view.findViewById(R.id.diveder);
        likeNum = (TextView) view.findViewById(R.id.like_num);
        commentNum = (TextView) view.findViewById(R.id.comment_num);
        allLayout = (RelativeLayout) view.findViewById(R.id.all_layout);

        // Photo, description and divider start hidden. These states are applied only when the
        // holder is created, not on each rebind, so the binder has to set their visibility itself
        // for every item it shows.
        photo.setVisibility(View.GONE);
        descrpion.setVisibility(View.GONE);
        diveder.setVisibility(View.GONE);
    }
}
