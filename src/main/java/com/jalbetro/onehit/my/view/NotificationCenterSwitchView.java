package com.jalbetro.onehit.my.view;

import com.jalbetro.onehit.bean.NotificationBean;

import java.util.List;

/**
 * View side of the notification list (NotificationPresenterImpl calls these).
 */
public interface NotificationCenterSwitchView {
    void showProgress();

    void hideProgress();

    void addNotification(List<NotificationBean> list);

    void showLoadFailMsg();
}
