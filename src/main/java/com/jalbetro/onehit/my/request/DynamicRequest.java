/*
 * Singleton for timeline requests: listing, download-path lookup, likes and unlikes, letters,
 * publishing and upload tokens. Each method resolves an endpoint key through AppConfig, then
 * delegates to AbsRequest's get for reads or post for writes. The caller's Handler and message
 * code are passed on unchanged, so the reply is meant for that handler under that code.
 */
package com.jalbetro.onehit.my.request;

import android.os.Handler;
import android.util.Log;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

/**
 * 动态请求
 *
 */
public class DynamicRequest extends AbsRequest {

    private static final String TAG = DynamicRequest.class.getSimpleName();
    /**
     * Built eagerly at class load; the private constructor keeps this the only instance.
     */
    private static DynamicRequest instance = new DynamicRequest();

    public static DynamicRequest getInstance(){
        return instance;
    }

    private DynamicRequest(){

    }

    /**
     * 获取动态列表
     */
    public void getTimeLineList(Map<String, String> parms, Handler handler, int what) {
        String url = AppConfig.getUrlByName("getTimeLineList");
        Log.d("getTimeLineList", "url:"+url);
        // parms must be non-null here, since toString is called on it before the request is sent.
        Log.d("getTimeLineList", "params:"+parms.toString());
        super.get(url, parms, handler, what);
    }


    /**
     * 获取真实下载地
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void getRealPath(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("getDownLoadUrl");
        super.get(url, parms, handler, msg);
    }

    /**
     * 动态点赞
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void likeDynamic(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("like");
        // Liking is sent by POST, and delLaudDynamic undoes it, also by POST but with its own
        // endpoint key.
        super.post(url, parms, handler, msg);
    }

    /**
     * 动态评论
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void sendLetter(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("sendLetter");
        super.post(url, parms, handler, msg);
    }

    /**
     * 发表动态
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void publishDynamic(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("publishDynamic");
        // This is logged under a fixed tag rather than TAG, so filter on that tag to see the
        // publish URL.
        Log.d("one_hit", "publishDynamic:"+url);
        super.post(url, parms, handler, msg);
    }

    /**
     * 获取上传图片、视频的uptoken
     * @param params
     * @param handler
     * @param msg
     */
    public void getUploadToken(Map<String, String> params, Handler handler, int msg){
        String url = AppConfig.getUrlByName("getUpTokenByKey");
        super.get(url, params, handler, msg);
    }

    /**
     * 取消动态点赞
     * @param parms
     * @param handler
     * @param msg
     */
    public void delLaudDynamic(Map<String, String> parms, Handler handler, int msg) {
        String url = AppConfig.getUrlByName("delLaud");
        super.post(url, parms, handler, msg);
    }

}
