/*
 * Binds one VideoListBean into a search result row: a rounded thumbnail loaded through Glide, the
 * title, the memo and the video time, plus a top divider that only the first row shows. The
 * constructor looks up the views once, and setData fills them again each time the row is rebound
 * to other data.
 */
package com.jalbetro.onehit.practice.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.widget.GlideRoundTransform;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.umeng.socialize.utils.DeviceConfig;

/**
 * 视频搜索页面，视频列表项holder
 */

public class SearchVideoHolder extends BaseViewHolder<VideoListBean> {
    private Context mContext;
    private ImageView picture;
    private TextView tvTitle;
    private TextView tvFaction;
    private TextView tvGradeName;
    private View   viewTopLine;


    public SearchVideoHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.search_video_item);
        mContext = context;
        picture = $(R.id.sd_view);
        tvTitle = $(R.id.tv_title_conext);
        tvFaction = $(R.id.tv_faction);
        tvGradeName = $(R.id.item_grade_name);
        viewTopLine = $(R.id.top_line_view);
    }

    @Override
    public void setData(VideoListBean data) {
        super.setData(data);
        // Rows are recycled, so the divider must be set in both branches. A row that once held
        // position 0 would otherwise keep showing it at other positions.
        if(getPosition() == 0){
            viewTopLine.setVisibility(View.VISIBLE);
        }else{
            viewTopLine.setVisibility(View.GONE);
        }
        // The URL is built before the emptiness check, but it is only used when the picture path
        // is non-empty.
        String url = AppConfig.getUrlByName("filePath") + data.getPicture();
        if (!TextUtils.isEmpty(data.getPicture())) {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.default_image_land)
                    .error(R.mipmap.default_image_land)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(DeviceConfig.context, 5)})
                    .dontAnimate()
                    .into(picture);
        } else {
            // Clearing the view cancels any load still pending from this row's earlier data.
            // Without it, that load could finish later and replace the default image set on the
            // next line.
            Glide.clear(picture);
            picture.setImageResource(R.mipmap.default_image_land);
        }
        tvTitle.setText(data.getTitle());
        tvFaction.setText(data.getMemo());
        // The view named for a grade name is filled with the video time.
        tvGradeName.setText(data.getVideoTime());
    }
}
