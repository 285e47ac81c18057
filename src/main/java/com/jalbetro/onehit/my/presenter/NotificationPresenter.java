package com.jalbetro.onehit.my.presenter;

/**
 * presenter层接口(处理逻辑处理的接口)
 *
 */
public interface NotificationPresenter {
    /**
     * 加载通知
     * @param type (0:私信,1:通知)
     * @param pageNum
     */
    public void loadNotification(int type, int pageNum);
}
