package com.jalbetro.onehit.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.controller.events.HttpErrorEvent;
import com.jalbetro.onehit.http.OneHitRequest;
import com.jalbetro.onehit.utils.OneHitLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    public Context context;
    public BaseActivity mActivity;
    public BaseFragment mFragment;
    public OneHitRequest oneHitRequest = new OneHitRequest();
    /**
     * The stored user and its token when the fragment was created (null when nobody is logged
     * in); subclasses read them again where they need the latest.
     */
    public UserBean mUserBean;
    public String token;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragment = this;
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException.
        mActivity = (BaseActivity) activity;
        context = mActivity.getApplicationContext();
    }

    @Override
    public void onResume() {
        // Both fields are re-read from the current host on every resume.
        mActivity = (BaseActivity) getActivity();
        context = mActivity.getApplicationContext();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserBean = getUserBean();
        token = getToken();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpError(HttpErrorEvent event) {
        mLog("http error: " + event);
    }

    public void mLog(String text) {
        OneHitLog.d(text);
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public UserBean getUserBean() {
        return OneHitSharePreferences.getInstance(getActivity()).getUserInfo();
    }

    public boolean isLogin() {
        return getUserBean() != null;
    }

    public String getToken() {
        UserBean userBean = getUserBean();
        return userBean == null ? null : userBean.getToken();
    }

    /**
     * Gson bean from a reply's data text; null for null or empty text.
     */
    public <T> T decodeJson(Class<T> clazz, String json) {
        return new Gson().fromJson(json, clazz);
    }


}
