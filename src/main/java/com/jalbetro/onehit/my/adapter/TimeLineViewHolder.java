/*
 * Holds the views of one item_dynamic row, looked up by id once when the holder is made, so each
 * bind reuses them without searching the layout again.
 */
package com.jalbetro.onehit.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

class TimeLineViewHolder extends RecyclerView.ViewHolder {

	ImageView ivAvatar;
	// user nick name
	TextView tvUserName;
	// create datetime
	TextView tvCreateTime;
	// dynamic image
	SimpleDraweeView ivCover;
	// like image
	ImageView ivGood;
	// like count
	TextView tvLaudCount;
	//share image
	ImageView ivShare;
	// reply image
	ImageView ivReply;
	// dynamic content
	TextView tvDynamicContent;
	/**
	 * Whole comment block, hidden when a row has no comments to show.
	 */
	LinearLayout layContent;
	/**
	 * First and second comment slots, each with its own name and text views.
	 */
	LinearLayout layContentItem1;
	LinearLayout layContentItem2;
	/**
	 * Show-more container and its text, shown only when the total comment count is three or more.
	 */
	LinearLayout layShowMore;
	TextView tvShowMore;
	/**
	 * Divider below the row, hidden on the last row.
	 */
	ImageView ivDriver;
	/**
	 * Row body; a click on it opens the dynamic's detail screen.
	 */
	RelativeLayout itemContent;

	/**
	 * Each cast has to match the view type that item_dynamic uses for that id, or construction
	 * throws ClassCastException.
	 */
	public TimeLineViewHolder(View convertView) {
		super(convertView);
		ivAvatar = (ImageView) convertView.findViewById(R.id.iv_header);
		tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
		tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
		ivCover = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
		ivGood = (ImageView) convertView.findViewById(R.id.iv_good);
		tvLaudCount = (TextView)convertView.findViewById(R.id.tv_like_count);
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
	}

}
