/*
 * Shows image URIs in a GridView as square cells, each as wide as one column, loaded through
 * Universal Image Loader. mSelected holds at most one selected position. A tap toggles it, redraws
 * every cell so the old highlight goes away, then tells the listener the tapped URI and whether
 * that cell is now selected.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 水印选择: 点一下选中, 再点取消; 选中的带背景色
 */
public class WaterMarkGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDatas;
    private GridView mGridView;
    /**
     * -1 means nothing is selected; any other value is an index into mDatas.
     */
    private int mSelected = -1;
    private OnImageSelectListener mListener;

    public interface OnImageSelectListener {
        void onSelecteItem(String imageUri, boolean isSelected);
    }

    public WaterMarkGridAdapter(Context context, List<String> datas, GridView gridView) {
        this.mContext = context;
        this.mDatas = datas;
        this.mGridView = gridView;
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        mListener = listener;
    }

    /**
     * Clears the highlight without calling the listener, so the caller must update its own state.
     */
    public void clearSelected() {
        mSelected = -1;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Size and scale type are set only when a cell is first made; recycled cells keep them.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mGridView.getColumnWidth(), mGridView.getColumnWidth()));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ImageLoader.getInstance().displayImage(mDatas.get(position), imageView);
        // Set on every bind, because a recycled cell may still carry the previous position's
        // highlight.
        imageView.setBackgroundResource(position == mSelected ? R.color.toolbar_green_color : android.R.color.transparent);
        // Replaced on every bind so the listener captures this cell's current position, not the
        // one a recycled view was first bound to.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with mSelected at 2, tapping 2 gives -1 (deselect), and tapping 5 gives
                // 5, which moves the highlight from 2 to 5.
                mSelected = mSelected == position ? -1 : position;
                notifyDataSetChanged();
                if (mListener != null) {
                    // The flag is true only when this tap selected the cell; tapping another cell
                    // does not send a deselect for the old one.
                    mListener.onSelecteItem(mDatas.get(position), mSelected == position);
                }
            }
        });
        return imageView;
    }
}
