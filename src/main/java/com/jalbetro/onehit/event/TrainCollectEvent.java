/*
 * Holds one string from construction, returned by getData(); there is no setter.
 */
package com.jalbetro.onehit.event;

public class TrainCollectEvent {
    //    武侠秘籍H5课程收藏传值
    String data;

    public TrainCollectEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
