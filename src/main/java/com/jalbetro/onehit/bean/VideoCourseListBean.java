package com.jalbetro.onehit.bean;

/**
 * An entry of the clip search's sect and purpose menus (getVideoCourseList, getVideoTagList).
 */
public class VideoCourseListBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
