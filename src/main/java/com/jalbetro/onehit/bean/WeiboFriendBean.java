package com.jalbetro.onehit.bean;

/**
 * A Weibo friend of the user (Gson). status "0" means not registered here, "1" registered; isattention "1" means not followed, "0" or "2" followed.
 */
public class WeiboFriendBean {
    private String userId;
    private String username;
    private String userAvatar;
    private String status;
    private String isattention;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getStatus() {
        return status;
    }

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }
}
