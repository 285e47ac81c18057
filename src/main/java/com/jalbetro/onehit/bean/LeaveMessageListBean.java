package com.jalbetro.onehit.bean;

/**
 * A collected article row (my collects, news tab): tag, release time in seconds, title and id.
 */
public class LeaveMessageListBean {
    private String id;
    private String title;
    private String tagName;
    private String releaseTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTagName() {
        return tagName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
