/*
 * Pairs an int request tag with a string response, both readable and writable. The three
 * constructors set neither, the tag only, or both; a value that is not set stays at 0 for the tag
 * or null for the response.
 */
package com.jalbetro.onehit.event;

public class SectEvent {

    private int requestTag;
    private String response;

    public int getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Leaves the tag at 0 and the response at null until the setters are called.
     */
    public SectEvent() {// 无参数的构造函数
    }

    public SectEvent(int flag) {
        this.requestTag = flag;
    }

    public SectEvent(String data, int flag) {
        this.response = data;
        this.requestTag = flag;
    }
}
