/*
 * Carries a raw server reply and the tag that tells subscribers which request it answers. The
 * one-argument constructor leaves response null.
 */
package com.jalbetro.onehit.http;

public class DefaultRequestEvent {
    public String response;
    public int requestTag;

    public DefaultRequestEvent(int requestTag) {
        this.requestTag = requestTag;
    }

    public DefaultRequestEvent(String response, int requestTag) {
        this.response = response;
        this.requestTag = requestTag;
    }
}
