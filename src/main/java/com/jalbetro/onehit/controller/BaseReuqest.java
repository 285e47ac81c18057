/*
 * Base for request classes that send GET or POST calls through OkHttpUtils and turn the string
 * reply into callbacks or EventBus events. Each helper logs the URL, builds the request and hands
 * it a Callback that wraps the caller's RequestCallBack and an optional tag. A reply whose code
 * field is 1 passes its data field to the callback, and a code of 0 posts a ReqErrorEvent carrying
 * the data and tag. Transport failures and replies whose code cannot be parsed post an
 * HttpErrorEvent.
 */
package com.jalbetro.onehit.controller;

import android.util.Log;

import com.jalbetro.onehit.controller.events.HttpErrorEvent;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.MyJsonUtils;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:Http请求 基类,处理通用逻辑
 */

public abstract class BaseReuqest {
    private static final String TAG = "BaseReuqest";
    /**
     * These values of the reply's code field pick the callback path and the error-event path; any
     * other code leads to neither.
     */
    private int SUCCESS = 1;//成功码
    private int FAIL = 0; //失败码

    /**
     * post type request
     *
     * @param url
     * @param parameter
     */
    protected void post(String url, Map<String, String> parameter, RequestCallBack callBack, int requstTag) {
        // The parameter map's toString is called here, so the map must not be null.
        Log.d(TAG, "URL:" + url + "\n params:" + parameter.toString());
        OkHttpUtils.post()
                .url(url)
                .params(parameter)
                .build()
                .execute(new Callback(callBack, requstTag));
    }

    /**
     * post type request
     *
     * @param url
     * @param parameter
     */
    protected void post(String url, Map<String, String> parameter, RequestCallBack callBack) {
        Log.d(TAG, "URL:" + url + "\n params:" + parameter.toString());
        OkHttpUtils.post()
                .url(url)
                .params(parameter)
                .build()
                .execute(new Callback(callBack));
    }

    /**
     * get type request
     *
     * @param url
     * @param parameter
     */
    protected void get(String url, Map<String, String> parameter, RequestCallBack callBack) {
        Log.d(TAG, "URL:" + url + "\n params:" + parameter.toString());
        OkHttpUtils.get()
                .url(url)
                .params(parameter)
                .build()
                .execute(new Callback(callBack));
    }

    /**
     * Variant for a URL with no query parameters, so only the URL is logged.
     */
    protected void get(String url, RequestCallBack callBack) {
        Log.d(TAG, "URL:" + url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback(callBack));
    }

    /**
     * get type request
     *
     * @param url
     * @param parameter
     */
    protected void get(String url, Map<String, String> parameter, RequestCallBack callBack, int requstTag) {
        Log.d(TAG, "URL:" + url + "\n params:" + parameter.toString());
        OkHttpUtils.get()
                .url(url)
                .params(parameter)
                .build()
                .execute(new Callback(callBack, requstTag));
    }

    class Callback extends StringCallback {
        RequestCallBack requestCallBack;
        /**
         * Stays 0 when the one-argument constructor is used, so error events from those requests
         * carry tag 0.
         */
        int requstTag;

        public Callback(RequestCallBack callBack, int requstTag) {
            requestCallBack = callBack;
            this.requstTag = requstTag;
        }

        public Callback(RequestCallBack callBack) {
            requestCallBack = callBack;
        }

        @Override
        public void onError(Call call, Exception e) {
            EventBus.getDefault().post(new HttpErrorEvent(-1, "http error"));
        }

        @Override
        public void onResponse(String json) {
            // Starts at -1 so a missing or non-numeric code matches neither success nor failure,
            // and only the HttpErrorEvent below is posted.
            int code = -1;
            try {
                code = Integer.parseInt((String) MyJsonUtils.getJsonValue("code", json));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                EventBus.getDefault().post(new HttpErrorEvent(-1, json));
            }

            // The data field is read even when the code could not be parsed, and it is passed
            // unchanged to the callback or the error event.
            String data = (String) MyJsonUtils.getJsonValue("data", json);
            Log.d("one_hit","response:"+json);
            if (code == SUCCESS) {
                requestCallBack.callback(data);
            }

            if (code == FAIL) {
                EventBus.getDefault().post(new ReqErrorEvent(code, data, requstTag));
            }
        }
    }
}
