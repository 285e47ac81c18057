/*
 * Holds one string from the constructor and returns it through getData().
 */
package com.jalbetro.onehit.event;

public class RecommendByGameEvent {

    //游戏频道页推荐
    String data;

    public RecommendByGameEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
