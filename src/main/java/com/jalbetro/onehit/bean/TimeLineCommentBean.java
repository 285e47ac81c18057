package com.jalbetro.onehit.bean;

/**
 * One comment shown under a timeline post.
 */
public class TimeLineCommentBean {
    private String fromUserName;
    private String content;

    public String getFromUserName() {
        return fromUserName;
    }

    public String getContent() {
        return content;
    }
}
