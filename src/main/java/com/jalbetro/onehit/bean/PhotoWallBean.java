package com.jalbetro.onehit.bean;

/**
 * One tile of a user's photo wall (Gson): the post's picture URL and id.
 */
public class PhotoWallBean {
    private String picture;
    private String dynamicId;

    public String getPicture() {
        return picture;
    }

    public String getDynamicId() {
        return dynamicId;
    }
}
