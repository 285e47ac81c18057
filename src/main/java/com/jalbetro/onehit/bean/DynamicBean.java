package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * One post of a topic (Gson). Counts are numeric strings; type is the card type the client picks.
 */
public class DynamicBean {
    private String dynamicId;
    private String userImage;
    private String userName;
    private String content;
    private String laudCount;
    private String commentCount;
    private List<DynamicPicBean> dynamicPicture;
    public int type;

    public String getDynamicId() {
        return dynamicId;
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

    public String getLaudCount() {
        return laudCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public List<DynamicPicBean> getDynamicPicture() {
        return dynamicPicture;
    }
}
