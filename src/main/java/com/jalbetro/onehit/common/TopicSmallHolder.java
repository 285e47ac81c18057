/*
 * Holds the views of one topic list row for a RecyclerView adapter: the constructor passes the row
 * to the superclass and then has ButterKnife fill the five annotated fields, so they are all set
 * once construction returns.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

/**
 * 描述: 话题列表中，TAG
 */

public class TopicSmallHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.photo)
    public SimpleDraweeView photo;
    @Bind(R.id.descrpion)
    public TextView descrpion;
    @Bind(R.id.diveder)
    public SimpleDraweeView diveder;
    @Bind(R.id.topic_name)
    public TextView topicName;
    @Bind(R.id.join_num)
    public TextView joinNum;

    public TopicSmallHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
