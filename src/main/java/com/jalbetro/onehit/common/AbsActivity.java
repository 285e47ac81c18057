package com.jalbetro.onehit.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalbetro.onehit.controller.events.HttpErrorEvent;
import com.jalbetro.onehit.http.OneHitRequest;
import com.jalbetro.onehit.utils.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Base of the app's screens: the request helper, EventBus registration for the screen's
 * subscribers, and permission requests by registered code (checkPermission, then handlePermisson).
 */
public abstract class AbsActivity extends BaseActivity {

    public OneHitRequest oneHitRequest = new OneHitRequest();
    private ArrayList<Integer> mPermissionCodes = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        registPermission(mPermissionCodes);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * True when a user is stored as logged in.
     */
    public boolean checkLogined() {
        return getUserBean() != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionCodes.contains(requestCode) && PermissionUtils.verifyPermissions(grantResults)) {
            handlePermisson(requestCode);
        }
    }

    /**
     * Screens that ask through checkPermission add their request codes here.
     */
    public void registPermission(@NonNull ArrayList<Integer> permissionCode) {
    }

    /**
     * The Android permission behind a registered request code.
     */
    public String getPermission(int permissionCode) {
        return "";
    }

    /**
     * Goes straight to handlePermisson when the code's permission is held, else asks for it.
     */
    public void checkPermission(int permissionCode) {
        String permission = getPermission(permissionCode);
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            handlePermisson(permissionCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionCode);
        }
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
