package com.jalbetro.onehit.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.controller.events.HttpErrorEvent;
import com.jalbetro.onehit.http.OneHitRequest;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: the request helper, permission results handed to the callback set
 * before the request, and EventBus registration for the screen's subscribers.
 */
public abstract class AbsActivity extends BaseActivity {

    public OneHitRequest oneHitRequest = new OneHitRequest();
    private PermissionCallBack mPermissionCallBack;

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

    public void setPermissionCallBack(PermissionCallBack permissionCallBack) {
        mPermissionCallBack = permissionCallBack;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionCallBack == null) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            mPermissionCallBack.onPermissionSuccess(requestCode);
        } else {
            mPermissionCallBack.onPermissionFail(requestCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpError(HttpErrorEvent event) {
        mLog("http error: " + event);
    }
}
