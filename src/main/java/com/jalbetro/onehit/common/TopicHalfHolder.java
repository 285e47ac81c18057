/*
 * Holds a half-width topic card whose five annotated views are set by ButterKnife.bind in the
 * constructor.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class TopicHalfHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.photo)
    public SimpleDraweeView photo;
    @Bind(R.id.descrpion)
    public TextView descrpion;
    /**
     * Typed as SimpleDraweeView, unlike the plain View that TopicBigHolder uses for the same id,
     * so this layout's divider must be a drawee view.
     */
    @Bind(R.id.diveder)
    public SimpleDraweeView diveder;
    @Bind(R.id.topic_name)
    public TextView topicName;
    @Bind(R.id.join_num)
    public TextView joinNum;

    public TopicHalfHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
