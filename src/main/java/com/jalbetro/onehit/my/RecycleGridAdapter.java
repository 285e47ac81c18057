/*
 * Fills a RecyclerView grid with photo items. Each holder inflates the photo layout. Binding loads
 * the item's picture path after the configured file path base. Tapping a photo opens the
 * single-picture detail screen for that item's dynamic id. The list passed in is stored, not
 * copied, so the item count and each bind follow whatever that list holds when the RecyclerView
 * asks.
 */
package com.jalbetro.onehit.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.PhotoWallBean;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecycleGridAdapter extends RecyclerView.Adapter<ImageviewHolder> {
    private List<PhotoWallBean> mDatas;
    private Context mContext;

    public RecycleGridAdapter(List<PhotoWallBean> datas, Context context){
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public ImageviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout,parent,false);
        ImageviewHolder holder = new ImageviewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageviewHolder holder, final int position) {
        String url = mDatas.get(position).getPicture();
        // The picture value is appended to the filePath entry from AppConfig to form the full
        // address that ImageLoader fetches.
        ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + url, holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, SinglePicDynamicDetailActivity.class);
                // Only the item's dynamic id goes into the intent, under the key dynamicId.
                intent.putExtra("dynamicId", mDatas.get(position).getDynamicId());
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
