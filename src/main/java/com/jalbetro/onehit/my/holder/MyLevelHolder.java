/*
 * Plain RecyclerView holder that looks up five views from a level item once; its fields are public
 * so the adapter fills them directly.
 */
package com.jalbetro.onehit.my.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;

public class MyLevelHolder extends RecyclerView.ViewHolder {

    public TextView tvLevelCount;
    public RelativeLayout relativeLayout;
    public ImageView tvLevelname;
    public ImageView ivLevel;
    public TextView tvLevelNum;

    public MyLevelHolder(View view) {
        super(view);
        tvLevelCount = (TextView) view.findViewById(R.id.tv_level_count);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_view);
        // The tv_level_name view is cast to an ImageView.
        tvLevelname = (ImageView) view.findViewById(R.id.tv_level_name);
        ivLevel = (ImageView) view.findViewById(R.id.iv_level_s);
        tvLevelNum = (TextView) view.findViewById(R.id.tv_level_num);
    }
}
