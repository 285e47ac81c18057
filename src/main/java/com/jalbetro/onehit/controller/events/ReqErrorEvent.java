package com.jalbetro.onehit.controller.events;

/**
 * The server refused a request (code 0); requestTag names the request where the caller gave one.
 */
public class ReqErrorEvent {
    private int code;
    private String data;
    private int requestTag;

    public ReqErrorEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public ReqErrorEvent(int code, String data, int requestTag) {
        this(code, data);
        this.requestTag = requestTag;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public int getRequestTag() {
        return requestTag;
    }
}
