/*
 * Uploads a local file as multipart form data with OkHttp and reports the outcome to an Android
 * Handler. Both public entry points resolve the upload URL from AppConfig and share one private
 * upload routine. The reply arrives as a Message whose what is the caller's code and whose Bundle
 * holds the original path under filePath and the server text under imgUrl.
 */
package com.jalbetro.onehit.my.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 文件请求
 *
 */
public class FileRequest {

    private static final String TAG = FileRequest.class.getSimpleName();

    public static void uploadAvatar(final String path, Handler handler, final int msg) {
        String url = AppConfig.getUrlByName("upload");
        upload(url, path, handler, msg);
    }

    public static void uploadPic(final String path, Handler handler, final int msg) {
        String url = AppConfig.getUrlByName("upload");

        upload(url, path, handler, msg);
    }

    /**
     * If the file does not exist, nothing is sent and the handler never gets a message, so callers
     * should not wait for one in that case.
     */
    private static void upload(final String url, final String path ,final Handler handler, final int msg) {

        try {
            File file = new File(path);
            if (file.exists()) {
                Map<String, String> headers = new HashMap<>();
                // This is sent as a header named enctype, alongside the file part added below
                // under the form field name file.
                headers.put("enctype", "multipart/form-data");

                OkHttpUtils.post()
                        .addFile("file", file.getName(), file)
                        .url(url)
                        .headers(headers)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                                // On failure, what is msg and imgUrl holds the same code -1 reply that
                                // AbsRequest sends, so callers parse one format for both outcomes.
                                Message message = handler.obtainMessage();
                                message.what = msg;

                                Bundle data = new Bundle();
                                data.putString("filePath", path);
                                data.putString("imgUrl", "{\"code\":\"-1\",\"data\":\"http error\"}");

                                message.setData(data);
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response) {
                                // On success the raw response string is stored as imgUrl without
                                // parsing, so the receiver must parse it.
                                Message message = handler.obtainMessage();
                                message.what = msg;

                                Bundle data = new Bundle();
                                data.putString("filePath", path);
                                data.putString("imgUrl", response);

                                message.setData(data);
                                handler.sendMessage(message);
                            }
                        });
            }
        } catch (Exception ex) {
            // Exceptions while building or starting the request are only logged, and again no
            // message reaches the handler.
            Log.e(TAG, ex.toString());
        }
    }

}
