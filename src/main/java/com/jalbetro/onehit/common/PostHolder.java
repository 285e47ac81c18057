/*
 * Holds a row built from item_post. It looks up three topic layouts and a big layout, and hides
 * all three topic layouts at creation.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbetro.onehit.R;

public class PostHolder extends RecyclerView.ViewHolder {
    public TopicSmallHolder topicSmallHolder;
    public TopicBigNoDesHolder topicBigNoDesHolder;
    public LinearLayout topicBig;
    public LinearLayout topicSmall;
    public LinearLayout topicBigNoDes;

    public LinearLayout bigLayout;


    public PostHolder(View view) {
        super(view);
        topicBig = (LinearLayout) view.findViewById(R.id.topic_big);
        topicSmall = (LinearLayout) view.findViewById(R.id.topic_small);
        topicBigNoDes = (LinearLayout) view.findViewById(R.id.topic_big_no_des);

        bigLayout = (LinearLayout) view.findViewById(R.id.big_layout);

        // The row starts with all three variants hidden, so binding code must make visible
        // whichever layout it fills.
        topicBig.setVisibility(View.GONE);
        topicBigNoDes.setVisibility(View.GONE);
        topicSmall.setVisibility(View.GONE);

    }

}
