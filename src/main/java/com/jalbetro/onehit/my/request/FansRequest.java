/*
 * Singleton for social list requests covering fans, follows and lauds. Each method resolves an
 * endpoint key through AppConfig and issues a GET through AbsRequest, passing on the caller's
 * handler and message code.
 */
package com.jalbetro.onehit.my.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

/**
 * 粉丝请求
 *
 */
public class FansRequest extends AbsRequest {

    private static final String TAG = FansRequest.class.getSimpleName();
    /**
     * Eager singleton instance; the private constructor prevents others.
     */
    private static FansRequest instance = new FansRequest();

    public static FansRequest getInstance() {
        return instance;
    }

    private FansRequest() {
    }

    /**
     *
     * 获取粉丝
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void getFans(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("search_favourites");
        super.get(url, parms, handler, msg);
    }

    /**
     *
     * 获取关注
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void getFocus(Map<String, String> parms, Handler handler, int msg) {

        String url = AppConfig.getUrlByName("search_favourites");
        super.get(url, parms, handler, msg);
    }

    /**
     * 获取赞
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void getLauds(Map<String, String> parms, Handler handler, int msg) {
        // When one handler serves several of these calls, distinct msg values let it tell the
        // replies apart.
        String url = AppConfig.getUrlByName("search_lauds");
        super.get(url, parms, handler, msg);
    }

}
