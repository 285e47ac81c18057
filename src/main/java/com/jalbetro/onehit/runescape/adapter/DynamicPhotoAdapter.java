/*
 * Shows a list of image URLs as square grid cells sized so that four fit across the screen.
 * getView reuses a recycled cell when one is given, resizes its photo view, tags it with the URL
 * and passes the URL to Universal Image Loader for display.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：图片显示的适配器
 */
public class DynamicPhotoAdapter extends BaseAdapter {
	private List<String> mLocImgs;

	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

	private Context mContext;

	public DynamicPhotoAdapter(Context clx, List<String> mLocImgs) {
		super();
		this.mContext = clx;
		this.mLocImgs = mLocImgs;
	}

	@Override
	public int getCount() {
		// One cell per URL; the list is held by reference, so changes the caller makes to it show
		// after the next refresh.
		return mLocImgs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mLocImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String url = mLocImgs.get(position);
		View vi = convertView;
		if (convertView == null)
			vi = LayoutInflater.from(mContext).inflate(R.layout.photo_layout,
					null);
		ImageView photo = (ImageView) vi.findViewById(R.id.photo);
		// The size is recomputed on every getView call from the current display width.
		generateImageView(photo);
		// 为imageView设置Tag
		photo.setTag(url);
		setImageView(url, photo);

		return vi;
	}


	private void setImageView(String imgPath, ImageView imageView) {
		ImageLoader.getInstance().displayImage(imgPath, imageView);
	}

	/**
	 * 生成图片视图
	 * 
	 * @param view
	 */
	private void generateImageView(View view) {
		int dis = 70; // 左右间隔
		int width = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// w: (width-dip2px(clx,dis))/4 = h
		int imageViewWH = (width - DisplayUtil.dip2px(mContext, dis)) / 4; // 图片宽度是屏幕宽度-左右间隔对应的像素
																		// 除以4，
																		// 即一行显示4张图片
																		// 高度等于宽度
		// 设置图片的显示宽高
		view.setLayoutParams(new RelativeLayout.LayoutParams(imageViewWH,
				imageViewWH));
	}

}
