/*
 * Stand-in for Qiniu's Android upload SDK (Maven Central serves the SDK; what can't be had here is
 * Qiniu's storage cloud, where it uploads): a working replacement that sends the file to the
 * backend replacement instead of the Qiniu cloud. put() sends
 *   POST <AppConfig.getHost()>upload/qiniu?key=<key>&token=<token>
 * (query values URL-encoded) with the file's bytes as the raw body
 * (Content-Type: application/octet-stream), on OkHttp's background thread. The server answers
 * {"key": "...", "hash": "..."} with HTTP 200 and then serves the file at host + "files/" + key.
 * complete(key, info, response) is called on the main thread: response is the answer's JSON
 * object, or null when the status is not 200, the answer is not JSON, or the request failed
 * (then statusCode is -1).
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.jalbetro.onehit.utils.AppConfig;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    public void put(File file, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        send(RequestBody.create(OCTET_STREAM, file), key, token, completionHandler);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        send(RequestBody.create(OCTET_STREAM, data), key, token, completionHandler);
    }

    private void send(RequestBody body, final String key, String token,
                      final UpCompletionHandler completionHandler) {
        HttpUrl url = HttpUrl.parse(AppConfig.getHost() + "upload/qiniu").newBuilder()
                .addQueryParameter("key", key == null ? "" : key)
                .addQueryParameter("token", token == null ? "" : token)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(completionHandler, key, new ResponseInfo(-1, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                int code = response.code();
                response.close();
                if (code != 200) {
                    deliver(completionHandler, key, new ResponseInfo(code, text), null);
                    return;
                }
                try {
                    deliver(completionHandler, key, new ResponseInfo(code, null), new JSONObject(text));
                } catch (JSONException e) {
                    deliver(completionHandler, key, new ResponseInfo(code, "bad response: " + text), null);
                }
            }
        });
    }

    private void deliver(final UpCompletionHandler completionHandler, final String key,
                         final ResponseInfo info, final JSONObject response) {
        if (completionHandler == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, response);
            }
        });
    }
}
