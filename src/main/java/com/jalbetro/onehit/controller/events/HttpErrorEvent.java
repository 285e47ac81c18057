package com.jalbetro.onehit.controller.events;

/**
 * A request failed in transport or its reply could not be read.
 */
public class HttpErrorEvent {
    private int code;
    private String message;

    public HttpErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HttpErrorEvent{" + code + ", " + message + "}";
    }
}
