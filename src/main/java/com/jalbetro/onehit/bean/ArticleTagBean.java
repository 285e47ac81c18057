package com.jalbetro.onehit.bean;

import java.io.Serializable;

/**
 * An article tag handed to ArticleListBytagActivity as the "tagData" extra.
 */
public class ArticleTagBean implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
