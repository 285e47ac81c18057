/*
 * Singleton that fetches user profiles: getProfile reads the user's own info and getFriendProfile
 * reads another user's. Each resolves its endpoint key through AppConfig and sends a GET through
 * AbsRequest.
 */
package com.jalbetro.onehit.my.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

/**
 * 个人信息请求
 *
 */
public class ProfileRequest extends AbsRequest {

    private static final String TAG = ProfileRequest.class.getSimpleName();
    /**
     * Eager singleton; getInstance always returns this object.
     */
    private static ProfileRequest instance = new ProfileRequest();

    public static ProfileRequest getInstance() {
        return instance;
    }

    private ProfileRequest() {
    }

    /**
     * 获取个人信息
     *
     * @param parms
     * @param handler
     * @param what
     */
    public void getProfile(Map<String, String> parms, Handler handler, int what) {
        String url = AppConfig.getUrlByName("selectUserInfo");
        super.get(url, parms, handler, what);
    }

    /**
     * 获取其他人的信息
     *
     * @param parms
     * @param handler
     * @param what
     */
    public void getFriendProfile(Map<String, String> parms, Handler handler, int what) {
        String url = AppConfig.getUrlByName("getOtherProfile");
        // Which user is fetched depends entirely on parms; this method adds no identifier itself.
        super.get(url, parms, handler, what);
    }

}
