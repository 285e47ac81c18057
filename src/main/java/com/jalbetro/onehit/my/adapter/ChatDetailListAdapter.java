/*
 * Backs a chat ListView that shows each letter as a text or image row, sent by the current user or
 * received, and offers a multi-select mode. getItemViewType classifies a letter by its type and by
 * its sender compared with the user id read from preferences at construction. getView then
 * inflates the matching layout, fills in date, time, text or image, and wires the click handlers.
 * A long press calls setCheckable(true), which shows checkboxes. Taps then toggle the letter's
 * selected flag and its mSelectMap entry, and send getSelectedLetters to the item-checked
 * listener.
 */
package com.jalbetro.onehit.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.widget.imagepager.ShowImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDetailListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Letter> mLetterBeans;
	/**
	 * Tracks letters the user has toggled. An entry can hold false after a second tap, so
	 * getSelectedLetters keeps only TRUE values rather than returning the key set.
	 */
	private Map<Letter, Boolean> mSelectMap = new HashMap<>();
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	public boolean mCheckStatus;
	private OnItemCheckedListener checkedListener;
	private OnCheckStatusChangedListener onCheckStatusChangedListener;
	private Context mContext;
	/**
	 * The current user's id, compared with each letter's sender to choose the sent or received
	 * layout.
	 */
	private String curUserId = "";

	/**
	 * View type codes returned by getItemViewType. getView maps each code to one of four row
	 * layouts.
	 */
	final static int COM_MSG_TEXT = 1;
	final static int SEND_MSG_TEXT = 2;
	final static int COM_MSG_IMAGE = 3;
	final static int TO_MSG_IMAGE = 4;

	public ChatDetailListAdapter(List<Letter> datas, Context mContext){
		this.mLetterBeans = datas;
		this.mCheckStatus = false;
		this.mContext = mContext;
		OneHitSharePreferences preferences = OneHitSharePreferences.getInstance(this.mContext);
		this.curUserId = preferences.getUserInfo().getUserId();
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		// Shared options for image rows. The default image shows while loading, on failure and for
		// an empty URI. RGB_565 and in-sample scaling reduce bitmap memory, and images are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.mipmap.default_image)
				.showImageForEmptyUri(R.mipmap.default_image)
				.showImageOnLoading(R.mipmap.default_image)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		return this.mLetterBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mLetterBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Letter entity = mLetterBeans.get(position);
		return getMsgType(entity);
	}

	@Override
	public int getViewTypeCount() {
		return 8;
	}

	public void setOnItemCheckedListener(OnItemCheckedListener checkedListener){
		this.checkedListener = checkedListener;
	}

	/**
	 * The first row always shows its date header. A later row shows it only when its day of month
	 * differs from the previous letter's. For example, a previous day of 5 and a current day of 5
	 * hides the header, while a current day of 6 shows it.
	 */
	public boolean canShowDate(int position){
		if (position == 0) {
			return true;
		}
		int day1 = TimeUtils.getDayOfMonthFromStr(mLetterBeans.get(position).getNotice_time());
		int preDay = TimeUtils.getDayOfMonthFromStr(mLetterBeans.get(position - 1).getNotice_time());
		return day1 != preDay;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Letter entity = mLetterBeans.get(position);

		int msgType = getItemViewType(position);

		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered. Because recycling is per view
		// type, a reused convertView already has the layout for msgType, with its ViewHolder in
		// the tag.
		if (convertView == null) {
			if (msgType == ChatDetailListAdapter.COM_MSG_TEXT) {
				convertView = mInflater.inflate(R.layout.item_chat_content_other, null);
			} else if (msgType == ChatDetailListAdapter.SEND_MSG_TEXT) {
				convertView = mInflater.inflate(R.layout.item_chat_content_my, null);
			} else if (msgType == ChatDetailListAdapter.COM_MSG_IMAGE) {
				convertView = mInflater.inflate(R.layout.item_chat_img_other, null);
			} else if (msgType == ChatDetailListAdapter.TO_MSG_IMAGE) {
				convertView = mInflater.inflate(R.layout.item_chat_img_my, null);
			}

			viewHolder = new ViewHolder();
			// A layout may lack some of these ids, leaving holder fields null. That is why
			// tvSendTime, tvContent and imgContent are null-checked before use.
			viewHolder.tvSendDate = (TextView) convertView.findViewById(R.id.tv_send_date);
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.imgContent = (ImageView) convertView.findViewById(R.id.iv_content);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind because a recycled row keeps the state of the letter it
		// showed before.
		if(this.mCheckStatus){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		if(canShowDate(position)){
			viewHolder.tvSendDate.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvSendDate.setVisibility(View.GONE);
		}

		String timeStr = TimeUtils.transTime2Str(mLetterBeans.get(position).getNotice_time());
		if(viewHolder.tvSendTime != null)
			viewHolder.tvSendTime.setText(timeStr);

		if(msgType == SEND_MSG_TEXT || msgType == COM_MSG_TEXT){
			if(viewHolder.tvContent != null)
				viewHolder.tvContent.setText(entity.getLetter_content());
		}else{
			if(viewHolder.imgContent != null){
				if(entity.getLetter_content().startsWith("file://")){
					imageLoader.displayImage(entity.getLetter_content(), viewHolder.imgContent, options);
				}else{
					imageLoader.displayImage(AppConfig.getUrlByName("filePath") + entity.getLetter_content(), viewHolder.imgContent, options);
				}
			}
		}
		
		if(viewHolder.imgContent != null){
			viewHolder.imgContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, ShowImageActivity.class);
					// Builds the gallery from each letter whose type is "2", mapping each content
					// string to its position so the viewer opens at the tapped image. For example,
					// with image letters A, B and C, tapping B sends index 1. A duplicate content
					// keeps the later index, while imgUrls holds both copies.
					Map<String ,Integer> imgIndexMaps = new HashMap<>();
					ArrayList<String> imgUrls = new ArrayList<String>();
					int index = 0;
					for(Letter item : mLetterBeans){
						if("2".equals(item.getLetter_type())){
							imgIndexMaps.put(item.getLetter_content(),index++);
							imgUrls.add(item.getLetter_content());
						}
					}

					intent.putExtra("image_index",imgIndexMaps.get(entity.getLetter_content()));
					intent.putExtra("image_urls",imgUrls);
					mContext.startActivity(intent);
				}
			});
		}
		
		// A null selected flag counts as unchecked. Setting the checkbox on every bind also clears
		// checks left on a recycled row.
		if(entity.getSelected() == null){
			viewHolder.checkBox.setChecked(false);
		}else{
			viewHolder.checkBox.setChecked(entity.getSelected());
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps change selection only while select mode is on. The holder is read from the
				// tag set on the row when it was inflated.
				if(mCheckStatus){
					ViewHolder viewHolder = (ViewHolder) v.getTag();
					if(viewHolder != null){
						CheckBox cb = viewHolder.checkBox;
						if(cb != null){
							cb.setChecked(!cb.isChecked());
							entity.setSelected(cb.isChecked());
							mSelectMap.put(entity, cb.isChecked());
							checkedListener.onListChecked(getSelectedLetters());
						}
					}
				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press enters select mode. Returning true consumes the event, so no click
				// follows it.
				setCheckable(true);
				return true;
			}
		});

		return convertView;
	}
	
	public void setOnCheckStatusChangedListener(OnCheckStatusChangedListener listener){
		this.onCheckStatusChangedListener = listener;
	}
	
	public boolean isCheckable(){
		return this.mCheckStatus;
	}
	
	/**
	 * A call with the current mode returns at once, so the listener hears only real changes.
	 * Turning select mode off resets each selected letter's flag before clearing the map. The
	 * listener is told before mCheckStatus changes, and notifyDataSetChanged redraws the rows to
	 * show or hide their checkboxes.
	 */
	public void setCheckable(boolean isCheckable){
		if(this.mCheckStatus == isCheckable)
			return ;
		if(!isCheckable){
			for(Letter entity : getSelectedLetters()){
				entity.setSelected(false);
			}
			mSelectMap.clear();
		}

		if(this.onCheckStatusChangedListener != null){
			this.onCheckStatusChangedListener.OnCheckStatusChanged(isCheckable);
		}
		this.mCheckStatus = isCheckable;
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list of the letters whose map value is TRUE. The order follows HashMap
	 * iteration, not chat order.
	 */
	public List<Letter> getSelectedLetters(){
		List<Letter> entityList = new ArrayList<>();
		for (Map.Entry<Letter, Boolean> e : mSelectMap.entrySet()) {
			if (Boolean.TRUE.equals(e.getValue())) {
				entityList.add(e.getKey());
			}
		}
		return entityList;
	}
	
	public interface OnItemCheckedListener{
		void onListChecked(List<Letter> letters);
	}
	
	public interface OnCheckStatusChangedListener{
		void OnCheckStatusChanged(boolean mCheckStatus);
	}

	/**
	 * A null letter yields -1. A null or "1" letter type counts as text, and any other type counts
	 * as an image. A sender equal to curUserId picks the outgoing code; any other sender picks the
	 * incoming one.
	 */
	private int getMsgType(Letter entity) {

		if (entity == null) {
			return -1;
		}
		if (entity.getLetter_type() == null || entity.getLetter_type().equals("1")) {// 文本
			String tmp = entity.getLetter_from_user_id();
			if (tmp.equals(this.curUserId)) {
				return SEND_MSG_TEXT;// 自己
			} else {
				return COM_MSG_TEXT;// 好友
			}
		} else {// 图片
			String tmp = entity.getLetter_from_user_id();
			if (tmp.equals(this.curUserId)) {
				return TO_MSG_IMAGE;
			} else {
				return COM_MSG_IMAGE;
			}
		}

	}
	
	/**
	 * Holds the row's views in the convertView tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		public TextView tvSendDate;
		public TextView tvSendTime;
		public TextView tvContent;
		public ImageView imgContent;
		public CheckBox checkBox;
	}
}
