package com.jalbetro.onehit.bean;

/**
 * A user who liked a post: id and avatar URL.
 */
public class LaudUser {
    private String userId;
    private String userImage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
