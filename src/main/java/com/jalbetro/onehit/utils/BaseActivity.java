package com.jalbetro.onehit.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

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

}
