/*
 * Carries one timeline post: author, text, time, place, counts, and three nested lists for
 * comments, pictures and liking users. Only the like fields laudCount, laudStatus and laudUser
 * have setters, so a like toggle can be shown locally by updating those three while the rest keeps
 * its first values. laudCount is a string, so changing it means parsing, adjusting and writing
 * back text, for example "4" becomes "5".
 */
package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * One post of a timeline (Gson). Counts are numeric strings; laudStatus 0 means liked by the current user.
 */
public class TimeLineDynamicBean {
    private String dynamicId;
    private String userId;
    private String userName;
    private String userImage;
    private String content;
    private String publicDatetime;
    private String publishLocation;
    private String laudCount;
    /**
     * As a primitive int it is 0 when never filled, the same value that marks a like.
     */
    private int laudStatus;
    private String commentCount;
    private List<TimeLineCommentBean> comment;
    private List<DynamicPicBean> dynamicPicture;
    private List<LaudUser> laudUser;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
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

    public void setLaudCount(String laudCount) {
        this.laudCount = laudCount;
    }

    public int getLaudStatus() {
        return laudStatus;
    }

    public void setLaudStatus(int laudStatus) {
        this.laudStatus = laudStatus;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public List<TimeLineCommentBean> getComment() {
        return comment;
    }

    public List<DynamicPicBean> getDynamicPicture() {
        return dynamicPicture;
    }

    public List<LaudUser> getLaudUser() {
        return laudUser;
    }

    /**
     * Replaces the whole list reference; laudCount is not recomputed from the new list.
     */
    public void setLaudUser(List<LaudUser> laudUser) {
        this.laudUser = laudUser;
    }
}
