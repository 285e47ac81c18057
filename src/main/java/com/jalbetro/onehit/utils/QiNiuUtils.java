/*
 * Uploads a file path or a byte array to Qiniu storage. The public methods save their arguments in
 * static fields. getToken copies those fields into final locals before the asynchronous request
 * starts. A later upload call that overwrites the fields therefore does not change an upload whose
 * token request is already in flight.
 */
package com.jalbetro.onehit.utils;

import android.text.TextUtils;

import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class QiNiuUtils {

    public static final String TAG = "QiNiuUtils";

    /**
     * Last upload token received; shared by all calls and overwritten by each successful token
     * response.
     */
    private static String token = "";

    private static String mFilePath = "";

    private static String mType = "";

    private static String mKey = "";
    /**
     * upLoadToQiNiu does not clear this. Leftover bytes are only used when path is empty, because
     * a non-empty path takes precedence.
     */
    private static byte[] imgData;

    private static UpCompletionHandler mCallback;

    /**
     * @Description 七牛上传：先获取token，再上传文件
     */
    public static void upLoadToQiNiu(String path, String type, String key, UpCompletionHandler completionHandler) {

        // Uploading takes two steps: first request an upload token for type, then upload once the
        // token response arrives. completionHandler is handed to the Qiniu UploadManager; when no
        // token can be had, this class calls it with a failed ResponseInfo.
        mFilePath = path;
        mType = type;
        mKey = key;

        mCallback = completionHandler;

        getToken(type);
    }


    public static void upLoadToQiNiuByByte(byte[] data, String type, String key, UpCompletionHandler completionHandler) {

        imgData = data;
        // Cleared so that the token callback takes the byte-array branch.
        mFilePath = "";
        mType = type;
        mKey = key;
        mCallback = completionHandler;

        getToken(type);
    }


    /**
     * The request is asynchronous, so the value returned is the token stored by an earlier
     * response (empty before the first one), not the one this call fetches.
     */
    private static String getToken(String type){
        String url = AppConfig.getUrlByName("getUpTokenByKey");

        Map<String, String> params = new HashMap<>();
        params.put("type", type);

        final String filePath = mFilePath;
        final byte[] bytes = imgData;
        final String key = mKey;
        final UpCompletionHandler callback = mCallback;

        OkHttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure reaches the caller as an invalidToken ResponseInfo
                        // carrying the exception text.
                        callback.complete(key, ResponseInfo.invalidToken(e.toString()), null);
                    }

                    @Override
                    public void onResponse(String response) {

                        // Success is a code of "1"; data is itself a JSON string that holds the
                        // uptoken field.
                        String errCode = (String) MyJsonUtils.getJsonValue("code", response);
                        if ("1".equals(errCode)) {
                            String data = (String) MyJsonUtils.getJsonValue("data", response);

                            token = (String) MyJsonUtils.getJsonValue("uptoken", data);

                            UploadManager uploadManager = new UploadManager();

                            // A non-empty filePath takes precedence over the bytes.
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                uploadManager.put(file, key, token, callback, null);
                            } else {
                                uploadManager.put(bytes, key, token, callback, null);
                            }
                        } else {
                            callback.complete(key, ResponseInfo.invalidToken(response), null);
                        }
                    }
                });

        return token;
    }
}
