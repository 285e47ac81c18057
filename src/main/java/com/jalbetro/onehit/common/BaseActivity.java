package com.jalbetro.onehit.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.jalbetro.onehit.utils.OneHitLog;
import com.jalbetro.onehit.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for activities. It keeps an alive flag, pairs Umeng analytics resume and pause calls, and
 * logs memory use when the activity is created and destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean isAlive = false;
    public Context context;
    public BaseActivity mActivity;
    private String className;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        context = getApplicationContext();
        isAlive = true;
        className = getClass().getSimpleName();
        // Memory logging is best effort. Any exception is swallowed so that it never interrupts
        // onCreate.
        try {
            String logInfo = className + " create : " + Utils.getMemoryInfo();
            mLog("PATH : " + logInfo);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MobclickAgent.onResume here is matched by MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        isAlive = true;
        mActivity = this;
        context = getApplicationContext();
    }

    @Override
    protected void onStop() {
        // The alive flag drops at onStop, so getIsAlive is false for a stopped activity that has
        // not been destroyed.
        isAlive = false;
        Runtime info = Runtime.getRuntime();
        long freeSize = info.freeMemory();
        long totalSize = info.totalMemory();
        long maxSize = info.maxMemory();
        // Bytes to MB, for example 8,388,608 / (1024 * 1024) = 8.0.
        double freeMemory = (double) freeSize / (1024L * 1024L);
        double totalMemory = (double) totalSize / (1024L * 1024L);
        double maxMemory = (double) maxSize / (1024L * 1024L);
        OneHitLog.d("zs", "free:" + freeMemory + " total:" + totalMemory + " max:" + maxMemory);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        try {
            String logInfo = className + " destroy : " + Utils.getMemoryInfo();
            mLog("PATH : " + logInfo);
        } catch (Exception r) {

        }

    }

    public boolean getIsAlive() {
        return isAlive;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Uses mActivity, which onCreate and onResume always set to this activity.
        JPushInterface.onPause(mActivity);
    }


    public void mLog(String text) {
        OneHitLog.d(text);
    }

    /**
     * Lays the content under a transparent status bar.
     */
    public void fullScreenMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * As fullScreenMode, with dark status bar icons for light pages.
     */
    public void fullScreenModeLightStatus() {
        fullScreenMode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void loadPhoto(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
