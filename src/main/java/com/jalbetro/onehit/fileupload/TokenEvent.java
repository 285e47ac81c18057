package com.jalbetro.onehit.fileupload;

/**
 * An upload token from getUpTokenByKey, posted on the default EventBus by TokenRequest.
 */
public class TokenEvent {
    private String token;

    public TokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
