/*
 * Holds a large topic card with a photo, description, divider, topic name and join count, each
 * looked up once by id in the constructor.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class TopicBigHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView photo;
    public TextView descrpion;
    /**
     * Kept as a plain View, so the layout may use any view type for the divider.
     */
    public View diveder;
    public TextView topicName;
    public TextView joinNum;


    public TopicBigHolder(View view) {
        super(view);
        photo = (SimpleDraweeView) view.findViewById(R.id.photo);
        descrpion = (TextView) view.findViewById(R.id.descrpion);
        diveder = view.findViewById(R.id.diveder);
        topicName = (TextView) view.findViewById(R.id.topic_name);
        joinNum = (TextView) view.findViewById(R.id.join_num);

    }

}
