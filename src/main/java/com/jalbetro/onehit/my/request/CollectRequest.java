/*
 * Singleton for collection requests: each method resolves its endpoint key through AppConfig and
 * passes the URL, parameters, handler and message code to AbsRequest's get or post.
 */
package com.jalbetro.onehit.my.request;

import android.os.Handler;
import android.util.Log;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

public class CollectRequest extends AbsRequest {

    private static final String TAG = CollectRequest.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static CollectRequest instance = new CollectRequest();

    public static CollectRequest getInstance() {
        return instance;
    }

    private CollectRequest() {
    }

    public void getMyCollect(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("getMyCollect");
        Log.d(TAG, "url" + url);
        super.get(url, parms, handler, msg);
    }

    public void cancelMyCollectLesson(Map<String, String> parms, Handler handler) {
        String url = AppConfig.getUrlByName("cancelCollectLesson");

        // The message code is fixed at 0, so callers cannot choose the what value the handler
        // receives for this reply.
        super.post(url, parms, handler, 0);
    }

    public void getMyCollectVideo(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("getVideoClipsCollect");
        Log.d(TAG, "url" + url);
        super.get(url, parms, handler, msg);
    }

    public void cancelMyCollectVideo(Map<String, String> parms, Handler handler, int msg) {
        String url = AppConfig.getUrlByName("addVideoClipsCollect");

        super.post(url, parms, handler, msg);
    }

}
