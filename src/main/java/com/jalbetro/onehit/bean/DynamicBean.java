/*
 * Describes one post as filled by Gson: the author, text, time, place, like and comment counts,
 * pictures, likers and comments. It has only getters, apart from the public type field.
 */
package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * One post of a topic or of the detail screen (Gson). Counts are numeric strings; laudStatus 0 means liked by the current user; type is the card type the client picks.
 */
public class DynamicBean {
    private String dynamicId;
    private String userId;
    private String userImage;
    private String userName;
    private String content;
    private String publicDatetime;
    private String publishLocation;
    private String laudCount;
    /**
     * An int, unlike the String counts around it.
     */
    private int laudStatus;
    private String commentCount;
    /**
     * Gson leaves these lists null when the reply has no such key, so callers must check for null
     * before iterating.
     */
    private List<DynamicPicBean> dynamicPicture;
    private List<LaudUser> laudUser;
    private List<TimeLineCommentBean> comment;
    /**
     * Public and without accessors, so it can be set directly on the object.
     */
    public int type;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getPublicDatetime() {
        return publicDatetime;
    }

    public String getPublishLocation() {
        return publishLocation;
    }

    public String getLaudCount() {
        return laudCount;
    }

    public int getLaudStatus() {
        return laudStatus;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public List<DynamicPicBean> getDynamicPicture() {
        return dynamicPicture;
    }

    public List<LaudUser> getLaudUser() {
        return laudUser;
    }

    public List<TimeLineCommentBean> getComment() {
        return comment;
    }
}
