/*
 * Connects a notification view to the notification model. The presenter passes itself as the
 * model's listener, so a load request and its result flow view to presenter to model, then back
 * through the presenter to the view. Progress is shown only for the first page and hidden on
 * either outcome.
 */
package com.jalbetro.onehit.my.presenter;

import com.jalbetro.onehit.bean.NotificationBean;
import com.jalbetro.onehit.my.model.NotificationModel;
import com.jalbetro.onehit.my.model.NotificationModelImpl;
import com.jalbetro.onehit.my.view.NotificationCenterSwitchView;

import java.util.List;

/**
 * presenter层接口的实现类
 *
 */
public class NotificationPresenterImpl implements NotificationPresenter,
        NotificationModelImpl.OnLoadNotificationListListener {
    private static final String TAG = NotificationPresenterImpl.class.getSimpleName();
    private NotificationCenterSwitchView mSwitchView;
    private NotificationModel mNotifyModel;

    public NotificationPresenterImpl(NotificationCenterSwitchView mSwitchView) {
        this.mSwitchView = mSwitchView;
        this.mNotifyModel = new NotificationModelImpl();
    }

    @Override
    public void loadNotification(int type, int pageNum){
        // Only page 0 shows the spinner; later pages load without it, though both callbacks still
        // call hideProgress.
        if(pageNum == 0) mSwitchView.showProgress();

        String url = "todo"; // url
        mNotifyModel.loadNews(url, type, this);
    }

    @Override
    public void onSuccess(List<NotificationBean> list) {
        mSwitchView.hideProgress();
        mSwitchView.addNotification(list);
    }

    @Override
    public void onFailure(String errMsg, Exception e) {
        mSwitchView.hideProgress();
        mSwitchView.showLoadFailMsg();
    }
}
