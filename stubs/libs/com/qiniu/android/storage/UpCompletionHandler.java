/*
 * Stand-in for Qiniu's Android upload SDK (Maven Central serves the SDK; what can't be had here is
 * Qiniu's storage cloud, where it uploads): the upload result callback, called on the main
 * thread.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
