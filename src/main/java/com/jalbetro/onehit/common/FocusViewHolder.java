/*
 * Plain container of view references and per-entry state for a list entry, with no lookup logic of
 * its own: the code that inflates the layout must assign each field before use.
 */
package com.jalbetro.onehit.common;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class FocusViewHolder {

    public SimpleDraweeView ivAvatar;
    public TextView tvUserName;
    public TextView tvCreateTime;
    public ImageView ivDriver;
    public SimpleDraweeView ivCover;
    public TextView tvDynamicContent;
    public TextView tvLaudCount;
    public ImageView ivReply;
    public ImageView ivShare;
    /**
     * This holds like state next to the views, so it must be reset whenever the holder is reused
     * for another entry.
     */
    public boolean isLike;
    public LinearLayout layAvatarStack;
    public ImageView ivGood;
    public LinearLayout layContent;
    public LinearLayout layContentItem1;
    public LinearLayout layContentItem2;
    public LinearLayout layShowMore;
    public TextView tvShowMore;
    public ImageView locationIcon;
    public TextView location;

}
