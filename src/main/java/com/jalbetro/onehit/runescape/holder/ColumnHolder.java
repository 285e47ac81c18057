/*
 * Holds the title, text, cover image, new-icon and click-area views of a column row, looked up
 * once in the constructor so a RecyclerView adapter can fill and wire them directly; the holder
 * itself binds no data and sets no listeners.
 */
package com.jalbetro.onehit.runescape.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;

public class ColumnHolder extends RecyclerView.ViewHolder {
    public ImageView isNews;
    public TextView tvTitle;
    public TextView tvTag;
    public SimpleDraweeView sDView;
    public RelativeLayout clickEvent;
    public BaseActivity mActivity;

    public ColumnHolder(View view) {
        super(view);
        tvTitle = (TextView) view.findViewById(R.id.item_title);
        tvTag = (TextView) view.findViewById(R.id.item_context);
        sDView = (SimpleDraweeView) view.findViewById(R.id.sd_view);
        isNews = (ImageView) view.findViewById(R.id.iv_new_icon);
        clickEvent = (RelativeLayout) view.findViewById(R.id.rl_click);
    }
}
