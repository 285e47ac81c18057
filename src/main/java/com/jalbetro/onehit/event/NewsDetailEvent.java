/*
 * Carries a single string, fixed at construction and returned by getData().
 */
package com.jalbetro.onehit.event;

public class NewsDetailEvent {

    //分享新闻
    String data;

    public NewsDetailEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
