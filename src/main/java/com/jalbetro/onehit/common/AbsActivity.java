package com.jalbetro.onehit.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.controller.events.HttpErrorEvent;
import com.jalbetro.onehit.http.OneHitRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: the request helper and EventBus registration for the screen's
 * subscribers.
 */
public abstract class AbsActivity extends BaseActivity {

    public OneHitRequest oneHitRequest = new OneHitRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String getToken() {
        UserBean user = getUserBean();
        return user == null ? null : user.getToken();
    }

    /**
     * True when a user is stored as logged in.
     */
    public boolean checkLogined() {
        return getUserBean() != null;
    }

    public void toastShort(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hook for screens that act once a permission is granted; viewId says which action.
     */
    protected void handlePermisson(int viewId) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpError(HttpErrorEvent event) {
        mLog("http error: " + event);
    }
}
