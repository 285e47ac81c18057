/*
 * Feeds a GridView of a user's photo-wall pictures: one square tile per PhotoWallBean plus one
 * trailing tile that opens MyDynamicActivity for that user. getCount and getView agree on that
 * extra slot. Any position past the list, or position 0 of an empty list, gets the trailing tile,
 * and every other position loads its picture with Universal Image Loader. generateImageView sizes
 * each tile to about a third of the screen width and picks its horizontal alignment. Calling
 * setDynamicListNull(true) makes the grid show nothing at all.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.PhotoWallBean;
import com.jalbetro.onehit.my.ui.MyDynamicActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendWallAdapter extends BaseAdapter {
    private static final String TAG = "FriendWallAdapter";
    private List<PhotoWallBean> mDatas;
    private GridView mPhotoWall;
    private boolean isDynamicListNull;
    Context mContext;
    DisplayImageOptions options;
    public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<>();
    private String mUserId;

    public FriendWallAdapter(Context context, List<PhotoWallBean> datas,
                             GridView photoWall, String userId) {
        this.mPhotoWall = photoWall;
        this.mContext = context;
        this.mDatas = datas;

        // Every tile shows default_image while loading, for an empty URI and on failure, and
        // loaded images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_image)
                .showImageForEmptyUri(R.mipmap.default_image)
                .showImageOnFail(R.mipmap.default_image).cacheInMemory(true)
                .cacheOnDisk(true).build();
        mUserId = userId;
    }

    private void generateImageView(View view, int pos) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();
        int dp = 28;
        // Integer division of the screen width minus 28 dp gives a square side in pixels; if
        // dip2px returns 84 for 28 dp, a 1080-pixel screen gives (1080 - 84) / 3 = 332.
        int viewSize = (screenW - DisplayUtil.dip2px(mContext, dp)) / 3;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(viewSize, viewSize);
        // Callers pass position + 1, so pos % 3 values of 1, 2 and 0 choose right, centre and left
        // alignment within the RelativeLayout parent.
        if (pos % 3 == 1) {
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (pos % 3 == 2) {
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        view.setLayoutParams(rl);
    }

    /**
     * One more than the list size, the extra slot being the trailing tile; it returns 0 once
     * setDynamicListNull(true) has been called, whatever the list holds.
     */
    public int getCount() {
        if (!isDynamicListNull) {
            return mDatas.size() + 1;
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (position > mDatas.size() - 1 || (position == 0 && Utils.isListNull(mDatas))) {// 如果没有更多了，则显示"全部"
            // The trailing tile is inflated anew on every call rather than taken from convertView,
            // and its root is sized and aligned like a photo tile.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_view_all, null);
            View v = view.findViewById(R.id.wall_root);
            generateImageView(v, position + 1);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyDynamicActivity.class);
                    intent.putExtra("userId", mUserId);
                    mContext.startActivity(intent);
                }
            });
        } else {

            // Picture paths are relative: the URL is the configured filePath base followed by the
            // bean's picture value.
            final String url = AppConfig.getUrlByName("filePath") + mDatas.get(position).getPicture();
            Log.i("FriendWallAdapter", url);
            // A recycled view may be the trailing tile, which has no R.id.photo child, so only a
            // view that holds the photo is reused.
            if (convertView == null || convertView.findViewById(R.id.photo) == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.photo_layout, null);
            } else {
                view = convertView;
            }

            // The listener is replaced on every bind so a recycled view opens the detail screen
            // for its current position's dynamicId.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SinglePicDynamicDetailActivity.class);
                    intent.putExtra("dynamicId", mDatas.get(position).getDynamicId());
                    mContext.startActivity(intent);
                }
            });
            ImageView photo = (ImageView) view.findViewById(R.id.photo);
            generateImageView(photo, position + 1);
            // The tag records which URL this ImageView was last bound to.
            photo.setTag(url);
            setImageView(url, photo);
        }
        return view;
    }



    private void setImageView(String imageUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView,options);
    }

    /**
     * Setting true makes getCount return 0; nothing here notifies the grid, so the caller has to
     * refresh it for the change to show.
     */
    public void setDynamicListNull(boolean isDynamicListNull) {
        this.isDynamicListNull = isDynamicListNull;
    }
}
