package com.jalbetro.onehit.trainvideo;

import java.io.Serializable;

/**
 * The trainer of a lesson as getTrainDetail sends it under "trainer": nickname, introduction and
 * photo URL.
 */
public class HitTrainer implements Serializable {
    private String nikeName;
    private String memo;
    private String picture;

    public String getNikeName() {
        return nikeName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
