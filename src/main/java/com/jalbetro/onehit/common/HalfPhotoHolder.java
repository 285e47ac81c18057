/*
 * RecyclerView holder with four containers, two dynamic and two topic slots, all hidden at
 * creation so binding code shows only the slots an item fills.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbetro.onehit.R;

public class HalfPhotoHolder extends RecyclerView.ViewHolder {
    public LinearLayout  dynamicLeft, dynamicRight, topicLeft,
            topicRight;
    public DynamicHalfHolder dynamicLeftHolder, dynamicRightHolder;
    public TopicHalfHolder topicLeftHolder, topicRightHolder;

    public HalfPhotoHolder(View view) {
        super(view);

        // These ids are cast to LinearLayout here, while DynamicHalfHolder2 casts the same dynamic
        // ids to RelativeLayout, so the two holders need different layouts.
        dynamicLeft = (LinearLayout) view.findViewById(R.id.dynamic_left);
        dynamicRight = (LinearLayout) view.findViewById(R.id.dynamic_right);
        topicLeft = (LinearLayout) view.findViewById(R.id.topic_left);
        topicRight = (LinearLayout) view.findViewById(R.id.topic_right);

        //默认是不显示的
        dynamicLeft.setVisibility(View.GONE);
        dynamicRight.setVisibility(View.GONE);
        topicLeft.setVisibility(View.GONE);
        topicRight.setVisibility(View.GONE);
    }


}
