/*
 * Carries a like or unlike reply together with the FocusViewHolder, bean and tag given when the
 * call was made. isLike is true after the like endpoint and false after delLaud.
 */
package com.jalbetro.onehit.http;

import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.common.FocusViewHolder;

public class SendFocusLikeEvent {
    public TimeLineDynamicBean dynamicBean;
    public FocusViewHolder holder;
    public boolean isLike;
    public String response;
    public int requestTag;

    public SendFocusLikeEvent(String response, FocusViewHolder holder, boolean isLike, TimeLineDynamicBean dynamicBean, int requestTag) {
        this.holder = holder;
        this.response = response;
        this.isLike = isLike;
        this.dynamicBean = dynamicBean;
        this.requestTag = requestTag;
    }

}
