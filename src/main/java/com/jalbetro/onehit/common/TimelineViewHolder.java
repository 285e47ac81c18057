/*
 * Holds one timeline post row. It looks up the avatar, name, time, cover image, like, share and
 * reply controls, the content text and its show-more parts, the avatar stack and the location
 * views once, when the row is created. Binding code then reads them as public fields. isLike has
 * no view behind it and stays false until binding code sets it.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class TimelineViewHolder extends RecyclerView.ViewHolder{
    /**
     * 头像
     */
    public SimpleDraweeView ivAvatar;
    /**
     * 用户名
     */
    public TextView tvUserName;
    /**
     * 时间
     */
    public TextView tvCreateTime;
    /**
     * 图片
     */
    public SimpleDraweeView ivCover;

    /**
     * 点赞动画
     */
    public ImageView ivGood;
    /**
     * 是否点赞
     */
    public boolean isLike;
    /**
     * 点赞数
     */
    public TextView tvLaudCount;
    /**
     * 分享
     */
    public ImageView ivShare;
    /**
     * 评论
     */
    public ImageView ivReply;
    /**
     * 日记内容
     */
    public TextView tvDynamicContent;

    /**
     * 查看更多
     */
    public LinearLayout layShowMore;

    public LinearLayout layContentItem1;
    /**
     * 日记内容second
     */
    public LinearLayout layContentItem2;

    public LinearLayout layContent;
    public TextView tvShowMore;
    public ImageView ivDriver;
    /**
     * item总布局
     */
    public RelativeLayout itemContent;
    /**
     * 头像堆叠
     */
    public LinearLayout layAvatarStack;
    public TextView location;
    public ImageView locationIcon;

    /**
     * All lookups run once here, and views are then reused as the row is recycled.
     */
    public TimelineViewHolder(View convertView) {
        super(convertView);
        // Each cast must match the view type in the row layout, or construction throws
        // ClassCastException. An id missing from the layout leaves the field null.
        ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
        tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
        tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
        ivCover = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
        ivGood = (ImageView) convertView.findViewById(R.id.iv_good);
        tvLaudCount = (TextView) convertView.findViewById(R.id.tv_like_count);
        ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
        ivReply = (ImageView) convertView.findViewById(R.id.iv_reply);
        tvDynamicContent = (TextView) convertView.findViewById(R.id.tv_content);
        layContent = (LinearLayout) convertView.findViewById(R.id.lay_content);
        layContentItem1 = (LinearLayout) convertView.findViewById(R.id.lay_content_item1);
        layContentItem2 = (LinearLayout) convertView.findViewById(R.id.lay_content_item2);
        layShowMore = (LinearLayout) convertView.findViewById(R.id.lay_showmore);
        tvShowMore = (TextView) convertView.findViewById(R.id.tv_show_more);
        ivDriver = (ImageView) convertView.findViewById(R.id.item_driver);
        itemContent = (RelativeLayout) convertView.findViewById(R.id.item_content);
        // Looked up as a LinearLayout, the type OneHitViewUtil.setLikeAvatarLayout takes for its
        // strip.
        layAvatarStack = (LinearLayout) convertView.findViewById(R.id.lay_avatar_stack);
        location= (TextView) convertView.findViewById(R.id.location);
        locationIcon= (ImageView) convertView.findViewById(R.id.location_icon);

    }




}
