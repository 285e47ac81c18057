/*
 * Base for request classes: each helper sends one HTTP call through OkHttpUtils and hands the
 * outcome to the caller's Handler as a Message whose what is the caller's msgId and whose obj is a
 * String. On success obj is the raw response body. On error obj is a fixed JSON string with code
 * "-1", so the handler can parse both cases with the same code and branch on the code field. The
 * callbacks run asynchronously, and the Handler delivers the message on its own Looper's thread.
 */
package com.jalbetro.onehit.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 网络请求抽象类
 *
 */

public abstract class AbsRequest {

    private static final String TAG ="AbsRequest";

    /**
     * params must not be null, because params.toString() is logged before the request is built;
     * the map is passed as-is to the POST builder.
     */
    protected void post(final String url, Map<String,String> params, final Handler handler, final int msgId){

        Log.d(TAG,"URL:"+url+"\n params:"+params.toString());
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG,"url:"+url+"\n"+e.toString());

                        // obtainMessage takes a Message from the Handler's pool and targets that
                        // Handler, so sendMessage needs no further setup.
                        Message msg=handler.obtainMessage();
                        msg.what=msgId;
                        // This placeholder stands in for a body on any failure, so the msgId
                        // handler receives a String in both branches and never has to check the
                        // type.
                        msg.obj="{\"code\":\"-1\",\"data\":\"http error\"}";
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Message msg=handler.obtainMessage();
                        msg.what=msgId;
                        msg.obj=response;
                        handler.sendMessage(msg);
                        // Logging happens after sending, so this log line may appear after the
                        // handler has already processed the message.
                        Log.d(TAG,msg.obj.toString());
                    }
                });
    }

    /**
     * Same flow as post, except the params map goes to the GET builder; params must again be
     * non-null because of the log call.
     */
    protected void get(final String url, Map<String,String> params, final Handler handler, final int msgId){

        Log.d(TAG,"URL:"+url+"\n"+" params:"+params.toString());
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG,"url:"+url+"\n"+e.toString());
                        Message msg=handler.obtainMessage();
                        msg.what=msgId;
                        msg.obj="{\"code\":\"-1\",\"data\":\"http error\"}";
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Message msg=handler.obtainMessage();
                        msg.what=msgId;
                        msg.obj=response;
                        handler.sendMessage(msg);
                        Log.d(TAG,msg.obj.toString());
                    }
                });
    }

    /**
     * 使用get方法请求
     * @param url 不带url拼接的get请求地址
     * @param handler
     * @param msgId
     */
    protected void get(final String url, final Handler handler, final int msgId){

        // No parameter map is taken, so any query string must already be part of url; the success
        // body is logged at info level instead of debug.
        Log.d(TAG,"URL:"+url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG,"url:"+url+"\n"+e.toString());
                        Message msg=handler.obtainMessage();
                        msg.what=msgId;
                        msg.obj="{\"code\":\"-1\",\"data\":\"http error\"}";
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Message msg=handler.obtainMessage();
                        msg.what=msgId;
                        msg.obj=response;
                        handler.sendMessage(msg);
                        Log.i(TAG,msg.obj.toString());
                    }
                });
    }
}
