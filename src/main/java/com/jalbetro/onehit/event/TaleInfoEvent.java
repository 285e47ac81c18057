/*
 * Wraps one string set by the constructor and read by getData().
 */
package com.jalbetro.onehit.event;

public class TaleInfoEvent {
    String data;

    public TaleInfoEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
