/*
 * Holds a topic card with no description. ButterKnife.bind in the constructor fills the three
 * annotated fields through the matching ViewBinder.
 */
package com.jalbetro.onehit.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class TopicBigNoDesHolder extends RecyclerView.ViewHolder {
    /**
     * Fields bound this way must not be private, because the binder assigns them directly.
     */
    @Bind(R.id.photo)
    public SimpleDraweeView photo;
    @Bind(R.id.topic_name)
    public TextView topicName;
    @Bind(R.id.join_num)
    public TextView joinNum;

    public TopicBigNoDesHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
