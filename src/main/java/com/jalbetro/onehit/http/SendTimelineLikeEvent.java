/*
 * Timeline counterpart of SendFocusLikeEvent: it holds the reply, the TimelineViewHolder, bean and
 * tag from the call. isLike is true after a like and false after delLaud.
 */
package com.jalbetro.onehit.http;

import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.common.TimelineViewHolder;

public class SendTimelineLikeEvent {
    public TimeLineDynamicBean dynamicBean;
    public TimelineViewHolder holder;
    public boolean isLike;
    public String response;
    public int requestTag;

    public SendTimelineLikeEvent(String response, TimelineViewHolder holder, boolean isLike, TimeLineDynamicBean dynamicBean, int requestTag) {
        this.holder = holder;
        this.response = response;
        this.isLike = isLike;
        this.dynamicBean = dynamicBean;
        this.requestTag = requestTag;
    }

}
