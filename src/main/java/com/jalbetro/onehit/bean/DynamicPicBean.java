/*
 * Describes one picture belonging to a dynamic, with its orders value kept as a string, and can
 * build itself from a JSON string.
 */
package com.jalbetro.onehit.bean;

import com.google.gson.Gson;

public class DynamicPicBean {
    private String pictureId;

    private String dynamicId;

    private String picture;

    private String orders;

    /**
     * Creates a fresh Gson on each call, which matches JSON keys to the fields pictureId,
     * dynamicId, picture and orders by exact name. A null input returns null, and malformed JSON
     * throws instead of returning a partial object.
     */
    public static DynamicPicBean objectFromData(String str) {

        return new Gson().fromJson(str, DynamicPicBean.class);
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }
}
