package com.jalbetro.onehit.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public Context context;
    public BaseActivity mActivity;
    public BaseFragment mFragment;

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
    public void onDestroy() {
        super.onDestroy();
    }

    public void mLog(String text) {
        OneHitLog.d(text);
    }


}
