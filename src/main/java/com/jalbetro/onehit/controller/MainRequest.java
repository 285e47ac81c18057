/*
 * Checks for an app upgrade by sending the given parameters to the URL configured under
 * "checkAppUpgrade" and reporting the reply through EventBus. Unlike the BaseReuqest subclasses,
 * it handles the reply with its own callback, which has three outcomes. Code 2 posts an
 * AppUpgradeEvent built from the nested checkversion object. Code 1 posts nothing, and any other
 * code posts a ReqErrorEvent.
 */
package com.jalbetro.onehit.controller;

import android.util.Log;

import com.jalbetro.onehit.controller.events.HttpErrorEvent;
import com.jalbetro.onehit.controller.events.MainEvents;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MainRequest {
    private static final String TAG = "MainRequest";
    private static MainRequest instance = new MainRequest();

    public static MainRequest getInstance() {
        return instance;
    }

    private MainRequest() {
    }


    /**
     * 检测APP更新
     *
     * @param parameter
     */
    public void checkAppUpgrade(Map<String, String> parameter) {
        String url = AppConfig.getUrlByName("checkAppUpgrade");
        post(url, parameter);
    }

    /**
     * get type request
     *
     * @param url
     * @param parameter
     */
    private void post(String url, Map<String, String> parameter) {
        Log.d(TAG, "URL:" + url + "\n params:" + parameter.toString());
        OkHttpUtils.get()
                .url(url)
                .params(parameter)
                .build()
                .execute(new UpdateAppCallback());
    }

    class UpdateAppCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e) {
            EventBus.getDefault().post(new HttpErrorEvent(-1, "http error"));
        }

        @Override
        public void onResponse(String json) {
            // Left at -1 when the code is missing or not a number; no HttpErrorEvent is posted
            // here, so such a reply ends in the ReqErrorEvent branch with code -1.
            int code = -1;
            try {
                code = Integer.parseInt((String) MyJsonUtils.getJsonValue("code", json));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            String data = (String) MyJsonUtils.getJsonValue("data", json);
            // The checkversion string is read from inside data and parsed again for the three
            // upgrade fields only when the code is 2.
            String checkversionStr = (String) MyJsonUtils.getJsonValue("checkversion", data);
            if (code == 2) {  //更新
                String downloadUrl = (String) MyJsonUtils.getJsonValue("downloadUrl", checkversionStr);
                String updateInstall = (String) MyJsonUtils.getJsonValue("updateInstall", checkversionStr);
                String content = (String) MyJsonUtils.getJsonValue("versionContent", checkversionStr);
                EventBus.getDefault().post(new MainEvents.AppUpgradeEvent(content, downloadUrl, updateInstall));
            } else if (code == 1) {

            } else {
                EventBus.getDefault().post(new ReqErrorEvent(code, data));
            }
        }
    }
}
