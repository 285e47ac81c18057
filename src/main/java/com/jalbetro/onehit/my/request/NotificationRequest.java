/*
 * Singleton for message-center requests: notification lists, private letters, and single items
 * fetched by id. Each method resolves an endpoint key through AppConfig and issues a GET through
 * AbsRequest, forwarding the caller's handler and message code.
 */
package com.jalbetro.onehit.my.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

public class NotificationRequest extends AbsRequest {

    private static final String TAG = NotificationRequest.class.getSimpleName();
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static NotificationRequest instance = new NotificationRequest();

    public static NotificationRequest getInstance() {
        return instance;
    }

    private NotificationRequest() {
    }

    /**
     * 动态信息
     *
     * @param parms
     * @param handler
     * @param what
     */
    public void getDynamic(Map<String, String> parms, Handler handler, int what) {
        String url = AppConfig.getUrlByName("notification_dynamic");
        super.get(url, parms, handler, what);
    }

    /**
     * 私信
     *
     * @param parms
     * @param handler
     * @param what
     */
    public void getPrivateMsg(Map<String, String> parms, Handler handler, int what) {
        String url = AppConfig.getUrlByName("notification_private_message");
        super.get(url, parms, handler, what);
    }

    /**
     *
     * 根据id获取私信息
     * @param parms
     * @param handler
     * @param msg
     */
    public void getLetterById(Map<String, String> parms, Handler handler, int msg) {
        // This looks up a single letter; parms must carry whatever id field the endpoint expects,
        // as nothing here adds it.
        String url = AppConfig.getUrlByName("getLetterById");
        super.get(url, parms, handler, msg);
    }

    /**
     * 根据id获取通知消息
     *
     * @param parms
     * @param handler
     * @param msg
     */
    public void getNotifyById(Map<String, String> parms, Handler handler, int msg) {
        // One notification is fetched the same way: the id goes in parms, and the reply is tied to
        // msg.
        String url = AppConfig.getUrlByName("getMsgById");
        super.get(url, parms, handler, msg);
    }


}
