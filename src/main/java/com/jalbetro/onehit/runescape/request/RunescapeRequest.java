/*
 * Collects server calls behind one shared instance. Each method looks up an endpoint URL by name
 * through AppConfig and passes it, with a parameter map, a Handler and a message id, to the get or
 * post inherited from AbsRequest. Callers build the parameters themselves, including any token,
 * and later tell replies apart by the id they passed in.
 */
package com.jalbetro.onehit.runescape.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class RunescapeRequest extends AbsRequest {

    private static final String TAG = "RunescapeRequest";

    /**
     * Built eagerly when the class loads, and the private constructor stops anyone else from
     * making one, so getInstance always returns this same object.
     */
    private static RunescapeRequest instance = new RunescapeRequest();

    public static RunescapeRequest getInstance() {
        return instance;
    }

    private RunescapeRequest() {
    }

    /**
     * 获取广告
     */
    public void getAd(Handler mHandler, int mId) {
        String url = AppConfig.getUrlByName("getAd");
        // The only method that builds its own parameters: just the type, fixed at "2", with no
        // token added.
        Map<String, String> param = new HashMap<String, String>();
        //广告类型
        param.put("type", "2");
        super.get(url, param, mHandler, mId);
    }

    /**
     * 获取通讯录注册用户结果
     */
    public void getContactRegister(Map<String, String> params, Handler handler, int MID) {
        // AddContactActivity posts to this same named URL directly through OkHttp instead of
        // calling this GET.
        String url = AppConfig.getUrlByName("getVarifyContact");
        super.get(url, params, handler, MID);
    }

    /**
     * 获取附近的人列表
     */
    public void getNearbyList(Map<String, String> params, Handler handler, int MID) {
        String url = AppConfig.getUrlByName("getNearby");
        super.get(url, params, handler, MID);
    }

    /**
     * 获取同街的人列表
     */
    public void getSameList(Map<String, String> params, Handler handler, int MID) {
        String url = AppConfig.getUrlByName("getSame");
        super.get(url, params, handler, MID);
    }

    /**
     * 搜索用户
     */
    public void searchUser(Map<String, String> params, Handler handler, int MID) {
        String url = AppConfig.getUrlByName("searchUser");
        super.get(url, params, handler, MID);
    }

    /**
     * 获取新浪微博好友
     */
    public void findWeiboFriend(Map<String, String> params, Handler handler, int MID) {
        // The only POST among these requests; every other method here uses GET.
        String url = AppConfig.getUrlByName("weiboRegister");
        super.post(url, params, handler, MID);
    }

    /**
     * 获取水印图片
     */
    public void getWaterMarkPictures(Map<String, String> params, Handler handler, int MID) {
        String url = AppConfig.getUrlByName("getWaterMarkPictures");
        super.get(url, params, handler, MID);
    }

    /**
     * 获得活跃用户
     */
    public void getActiviteUser(Map<String, String> params, Handler handler, int MID) {
        // Nothing is added to params, so AddFriendActivity puts the token in through TokenUtil
        // before calling this.
        String url = AppConfig.getUrlByName("getActiveUser");
        super.get(url, params, handler, MID);

    }

    /**
     * 按标签查询文章列表
     */
    public void getArticleListBytag(Map<String, String> params, Handler handler, int MID) {
        String url = AppConfig.getUrlByName("getArticleListBytag");
        super.get(url, params, handler, MID);
    }
}
