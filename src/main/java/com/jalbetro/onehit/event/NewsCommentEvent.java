/*
 * Wraps one string set in the constructor and read back by getData().
 */
package com.jalbetro.onehit.event;

public class NewsCommentEvent {

    //    新闻评论传到H5
    String data;

    public NewsCommentEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
