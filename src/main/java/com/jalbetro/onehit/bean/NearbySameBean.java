package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * A nearby or same-sect user with up to three of their posts (Gson). status "1" or empty means not followed.
 */
public class NearbySameBean {
    private String userID;
    private String userName;
    private String userImg;
    private String status;
    private List<PhotoWallBean> dynamicList;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<PhotoWallBean> getDynamicList() {
        return dynamicList;
    }
}
