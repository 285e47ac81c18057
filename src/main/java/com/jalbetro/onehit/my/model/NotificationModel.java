package com.jalbetro.onehit.my.model;

/**
 * 获取通知的modle层(model方法主要为请求方法,通过listener进行回调)
 *
 */
public interface NotificationModel {
    /**
     * 报讯
     * @param url
     * @param type 信息类型(0:私信,1:通知)
     * @param listener
     */
    public void loadNews(String url, final int type, final NotificationModelImpl.OnLoadNotificationListListener listener);
}
