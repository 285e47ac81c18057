package com.jalbetro.onehit.bean;

/**
 * One comment of a post; toUserName is set when it answers another comment.
 */
public class TimeLineCommentBean {
    private String commentId;
    private String fromUserId;
    private String fromUserName;
    private String toUserName;
    private String content;

    public String getCommentId() {
        return commentId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getContent() {
        return content;
    }
}
