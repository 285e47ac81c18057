package com.jalbetro.onehit.bean;

/**
 * A user who liked a post (search_lauds data.list); status tells whether the viewer follows them.
 */
public class LaudUserDetail {
    private String userId;
    private String nickName;
    private String userImage;
    private String status;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
