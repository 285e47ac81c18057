/*
 * Stand-in for Qiniu's Android upload SDK (Maven Central serves the SDK; what can't be had here is
 * Qiniu's storage cloud, where it uploads): the outcome of one upload, as the app's callers read
 * it (isOK(), error; statusCode is -1 when the request did not get an answer).
 */
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    /** As the SDK's: the upload could not start for want of a valid token (status -5). */
    public static ResponseInfo invalidToken(String message) {
        return new ResponseInfo(-5, message);
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
