package com.jalbetro.onehit.bean;

/**
 * One column of getColumn's list: its id, name, category, cover and a "new" flag ("1").
 */
public class ColumnBean {
    private String id;
    private String title;
    private String categoryName;
    private String isnew;
    private String cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getCover() {
        return cover;
    }
}
