/*
 * Singleton that submits user feedback by POST: the endpoint comes from AppConfig, is logged, and
 * is sent through AbsRequest with the caller's handler and message code.
 */
package com.jalbetro.onehit.my.request;

import android.os.Handler;
import android.util.Log;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

public class FeedBackRequest extends AbsRequest {

    private static final String TAG = FeedBackRequest.class.getSimpleName();
    private static FeedBackRequest instance = new FeedBackRequest();

    public static FeedBackRequest getInstance() {
        return instance;
    }

    private FeedBackRequest() {
    }

    /**
     * 意见反馈
     *
     * @param parms
     * @param handler
     * @param what
     */
    public void getFeedback(Map<String, String> parms, Handler handler, int what){
        String url = AppConfig.getUrlByName("setFeedback");
        // Despite the get prefix, this method sends a POST; the logged URL shows which endpoint
        // was resolved.
        Log.d(TAG, "url=" + url);
        super.post(url, parms, handler, what);
    }
}
