package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * One post of the discovery feed (Gson). viewType 1 and 4 are full width, 2 and 3 half width; left is set by the client for half-width posts.
 */
public class SelectedDynamicBean {
    private String dynamicId;
    private int viewType;
    private String picture;
    private String content;
    private String userImage;
    private String userName;
    private String laudCount;
    private String commentCount;
    private List<DynamicPicBean> dynamicPicture;
    private boolean isLeft;

    public String getDynamicId() {
        return dynamicId;
    }

    public int getViewType() {
        return viewType;
    }

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getLaudCount() {
        return laudCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public List<DynamicPicBean> getDynamicPicture() {
        return dynamicPicture;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }
}
