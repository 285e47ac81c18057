/*
 * Loads a notification list on a new background thread and reports it through
 * OnLoadNotificationListListener. Each call starts its own thread, which hands an empty list to
 * onSuccess; onFailure is never called here.
 */
package com.jalbetro.onehit.my.model;

import com.jalbetro.onehit.bean.NotificationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * model层实现(NotificationModel的实现类)
 *
 */
public class NotificationModelImpl implements NotificationModel {
    
    public NotificationModelImpl() {
        
    }

    @Override
    public void loadNews(String url, final int type, final OnLoadNotificationListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NotificationBean> notifyList = new ArrayList<NotificationBean>();

                // This runs on the worker thread, so the listener must switch to the UI thread
                // itself before touching views.
                listener.onSuccess(notifyList);
            }
        }).start();
    }

    /**
     * 加载通知监听接口
     *
     */
    public interface OnLoadNotificationListListener {
        /**
         * 成功事件(需要处理ui)
         * @param list
         */
        public void onSuccess(List<NotificationBean> list);

        /**
         * 失败事件(需要处理ui)
         *
         * @param errMsg
         * @param e
         */
        public void onFailure(String errMsg, Exception e);
    }
}
