/*
 * Supplies a GridView with square photo cells and loads each cell's picture through Universal
 * Image Loader, using the base path from AppConfig plus the item's picture path. The constructor
 * registers the adapter as the grid's scroll listener. onScroll records the first visible position
 * and the visible count, and when scrolling stops, loadBitmaps uses those two numbers to request
 * the images again for the visible cells. onScroll also clears and recycles entries in the shared
 * static bitmap map for every position above the first visible one.
 */
package com.jalbetro.onehit.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.PhotoWallBean;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PhotoWallAdapter extends BaseAdapter implements OnScrollListener {

    private GridView mPhotoWall;
    private List<PhotoWallBean> mDatas;
    Context mContext;
    private static final String TAG = "PhotoWallAdapter";
    DisplayImageOptions options;
    public PhotoWallAdapter(Context context, List<PhotoWallBean> datas, GridView photoWall) {
        mContext = context;
        mDatas = datas;
        mPhotoWall = photoWall;

	      // Every image request uses the same placeholder for loading, an empty path and failure,
	      // and caches results in memory and on disk.
	      options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ic_back)
        .showImageForEmptyUri(R.drawable.ic_back)
        .showImageOnFail(R.drawable.ic_back)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();

	      // This replaces any scroll listener already set on the grid, so onScroll and
	      // onScrollStateChanged receive the grid's scroll events.
	      mPhotoWall.setOnScrollListener(this);

    }

    private void generateImageView(View view) {
   	
   	WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	int screenW = wm.getDefaultDisplay().getWidth();
	int dp = 28;
	// Three cells share the screen width less a 28dp margin, with integer division truncating; for
	// example, with a width of 1080 and a margin of 84px, (1080 - 84) / 3 = 332px per side.
	int viewSize = (screenW - DisplayUtil.dip2px(mContext, dp)) / 3;
	view.setLayoutParams(
   		new RelativeLayout.LayoutParams(
   	        viewSize,viewSize));
   }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = mDatas.get(position).getPicture();
        View view;
        // A recycled cell is reused as is; only a new cell is inflated, and with no parent the
        // layout's root parameters are ignored.
        if (convertView == null) {
        	view = LayoutInflater.from(mContext).inflate(R.layout.photo_layout, null);
        } else {
        	view = convertView;
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        generateImageView(photo);
        // The tag is the raw picture path, and loadBitmaps relies on it to find this ImageView
        // again through findViewWithTag.
        photo.setTag(url);
        setImageView(url, photo);
        return view;
    }

    /**
     * The map is static, so every instance shares it, and it is keyed by the raw picture path.
     */
    public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String,Bitmap>();
   
    private void setImageView(String imageUrl, ImageView imageView) {
		ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath")+imageUrl, imageView, options);
	}
	/**
	 * These two fields are written by onScroll and read once scrolling stops, which gives
	 * loadBitmaps the last visible range.
	 */
	private int mFirstVisibleItem;
    private int mVisibleItemCount;
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 仅当GridView静止时才去下载图片
        if (scrollState == SCROLL_STATE_IDLE) {
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// Positions from 0 up to firstVisibleItem - 1 are checked; when item 6 is the first
		// visible one, positions 0 to 5 are checked.
		recycleBitmapCaches(0, firstVisibleItem);
		
	}
    /**
     * 下载
     * 
     */
    private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
        try {
            // If the range runs past the end of mDatas, get throws, the catch prints the
            // exception, and the remaining cells are not requested.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            	String imageUrl = mDatas.get(i).getPicture();
                ImageView imageView = (ImageView) mPhotoWall.findViewWithTag(imageUrl);
                setImageView(imageUrl, imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	 private void recycleBitmapCaches(int fromPosition, int toPosition) {
	    for(int del = fromPosition;del < toPosition;del++){
	    	// A position is recycled only when its path has an entry in the map; it is removed
	    	// before the bitmap is recycled.
	    	Bitmap delBitmap = gridviewBitmapCaches.get(mDatas.get(del).getPicture());
	    	if(delBitmap != null){
	    		Log.d(TAG,"release position:"+del);
	    		gridviewBitmapCaches.remove(mDatas.get(del).getPicture());
	    		delBitmap.recycle();
	    	}
	    	
	    }
	  }
}
