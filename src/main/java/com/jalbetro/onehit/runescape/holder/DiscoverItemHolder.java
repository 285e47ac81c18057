/*
 * Keeps the views of one discover feed card: root layout, circular avatar, nickname, dynamic
 * picture, and praise and comment counters, all found once in the constructor. The adapter that
 * creates the holder fills these fields and sets any click handling, because the holder has no
 * bind method of its own.
 */
package com.jalbetro.onehit.runescape.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.widget.CircleImageView;

public class DiscoverItemHolder extends RecyclerView.ViewHolder {
    public RelativeLayout mRootLayout;
    public CircleImageView mAvatar;
    public TextView mNickname;
    public SimpleDraweeView mDynamicPic;
    public TextView mPraiseCount;
    public TextView mCommentCount;
    public DiscoverItemHolder(View itemView) {
        super(itemView);
        mRootLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
        mAvatar = (CircleImageView) itemView.findViewById(R.id.discover_avatar);
        mNickname = (TextView) itemView.findViewById(R.id.discover_avatar_nickname);
        mDynamicPic = (SimpleDraweeView) itemView.findViewById(R.id.discover_dynamic_pic);
        mPraiseCount = (TextView) itemView.findViewById(R.id.discover_praise_count);
        mCommentCount = (TextView) itemView.findViewById(R.id.discover_comment_count);
    }
}
