package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：照片墙的List适配器，并生成和管理各个单元格
 */
public class EditImageGridAdapter extends BaseAdapter implements OnScrollListener {

	/**
	 * 日志标记
	 */
	private static final String TAG = "PhotoWallAdapter";

	/**
	 * 存储已被选中的图片
	 */
	private String mSelectedImageUri = "";

	/**
	 * 操作Context
	 */
	Context mContext;
	/**
	 * GridView的实例
	 */
	private GridView mPhotoWall;

	/**
	 * 第一张可见图片的下标
	 */
	private int mFirstVisibleItem;

	/**
	 * 一屏中有多少张图片可见
	 */
	private int mVisibleItemCount;

	/**
	 * 存储所有图片的文件
	 */
	private List<String> mDatas;

	/**
	 * Bitmap缓存集，以URI为键Bitmap为值
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

	/**
	 *选中的图片
 	 */
	private ImageView mSelectedImageView;

	/**
	 * Both listeners are optional; each is null-checked before it is called.
	 */
	private OnImageSelectedListener mSelectedListener;
	private OnImageAddListener mImageAddListener;
	DisplayImageOptions options;

	/**
	 * 设置初始化
	 * 
	 * @param datas
	 * @param photoWall
	 */
	public EditImageGridAdapter(Context context, List<String> datas, GridView photoWall) {
		this.mPhotoWall = photoWall;
		this.mContext = context;
		this.mDatas = datas;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_image)
				.showImageForEmptyUri(R.mipmap.default_image)
				.showImageOnFail(R.mipmap.default_image)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
		// A GridView holds one scroll listener, so this replaces any listener set on the grid
		// before.
		this.mPhotoWall.setOnScrollListener(this);
	}

	/**
	 * 释放指定位置的Bitmap占用的内存
	 */
	private void recycleBitmapCaches(int fromPosition, int toPosition) {
		// The range is half-open, [fromPosition, toPosition); each entry is removed from the cache
		// before its bitmap is recycled, so the map never returns a recycled bitmap.
		for (int del = fromPosition; del < toPosition; del++) {
			Bitmap delBitmap = gridviewBitmapCaches.get(mDatas.get(del));
			if (delBitmap != null) {
				Log.d(TAG, "release position:" + del);
				// 从缓存移除指定位置的图
				gridviewBitmapCaches.remove(mDatas.get(del));
				delBitmap.recycle();
			}
		}
	}

	/**
	 * 生成图片视图
	 */
	private void generateImageView(View view) {
		// The size comes from a dimension resource, truncated to whole pixels; FrameLayout params
		// mean the photo's parent in item_select_img has to be a FrameLayout.
		int imageViewWH = (int)mContext.getResources().getDimension(R.dimen.select_img_w);
		// 设置图片的显示宽高
		view.setLayoutParams(new FrameLayout.LayoutParams(imageViewWH,
				imageViewWH));
	}

	@Override
	public int getCount() {
		// 未满9张时末尾多一个添加按钮
		return mDatas.size() == 9 ? mDatas.size() : mDatas.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Only valid for positions below mDatas.size(); the add cell has no path.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String url;
		// convertView is ignored and a new cell is inflated, so no tag, listener or border carries
		// over from an earlier position.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_img, null);
		final ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
		final ImageView ivSelect = (ImageView)convertView.findViewById(R.id.iv_selected);
		generateImageView(photo);
		ivSelect.setVisibility(View.GONE);
		// A position equal to the list size is the trailing add cell, which getCount only creates
		// while fewer than nine paths are held.
		if(mDatas.size() == position){
			photo.setImageResource(R.mipmap.send_pic);
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mImageAddListener!=null){
						mImageAddListener.addImage();
					}
				}
			});
		}else{
			url = mDatas.get(position);

			// 为imageView设置图片资源的URL地址作为唯一标识
			photo.setTag(url);

			setImageView(url, photo);

			photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only one cell is marked at a time: the earlier one gets the unselected
					// border before the new one is marked.
					if(mSelectedImageView!=null){
						unSelectImageView(mSelectedImageView);
					}
					mSelectedImageView = photo;
					// Keeping the path lets getView restore the mark on newly inflated cells,
					// because the view reference alone would not survive a rebuild.
					mSelectedImageUri = url;
					selectedImageView(photo);

					if(mSelectedListener!=null){
						mSelectedListener.onSelected(url);
					}
				}
			});
			// The check mark is set only here, when the cell is bound; a tap changes only the
			// border until the grid rebuilds.
			if(mSelectedImageUri.equals(url)){
				ivSelect.setVisibility(View.VISIBLE);
				selectedImageView(photo);
			}else{
				ivSelect.setVisibility(View.GONE);
				unSelectImageView(photo);
			}
		}

		return convertView;
	}


	private void selectedImageView(ImageView view){
		view.setBackgroundResource(R.drawable.image_view_selected_border);
	}

	private void unSelectImageView(ImageView view){
		view.setBackgroundResource(R.drawable.image_view_unselected_border);
	}

	private void setImageView(String imageUrl,ImageView imageView){

		ImageLoader.getInstance().displayImage("file://" + imageUrl, imageView);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Images are reloaded only once scrolling stops, using the range last recorded by
		// onScroll.
		if (scrollState == SCROLL_STATE_IDLE) {
			/* 加载Bitmap */
			loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Everything above the first visible cell is released; with firstVisibleItem 6, positions
		// 0 to 5 are checked.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 释放Bitmap占用的内存
		recycleBitmapCaches(0, firstVisibleItem);
	}


	private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
		try {
			// With firstVisibleItem 4 and visibleItemCount 8, positions 4 to 11 are reloaded; if
			// that range reaches the add cell, mDatas.get throws and the catch ends the loop.
			for (int i = firstVisibleItem; i < firstVisibleItem
					+ visibleItemCount; i++) {
				String imageUri = mDatas.get(i);

				ImageView imageView = (ImageView) mPhotoWall
						.findViewWithTag(imageUri);
				setImageView(imageUri, imageView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the path of each image the user taps.
	 */
	public void setOnImageSelectedListener(OnImageSelectedListener listener){
		mSelectedListener = listener;
	}

	/**
	 * Receives taps on the trailing add cell.
	 */
	public void setOnImageAddListener(OnImageAddListener listener){
		mImageAddListener = listener;
	}

	/**
	 * Called with the tapped image's path after the border has moved to that cell.
	 */
	public interface OnImageSelectedListener{
		void onSelected(String imageUri);
	}

	/**
	 * Called with no arguments when the add cell is tapped; adding the path and refreshing the
	 * grid is left to the caller.
	 */
	public interface OnImageAddListener{
		void addImage();
	}
}
