/*
 * Holds one string given at construction and returned by getData(); there is no setter.
 */
package com.jalbetro.onehit.event;

public class GetSectHistEvent {
    String data;

    public GetSectHistEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
