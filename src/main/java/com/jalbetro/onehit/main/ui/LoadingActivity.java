package com.jalbetro.onehit.main.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;

/**
 * The app's start: a stored logged-in user goes to the video home, anyone else to the landing
 * screen.
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (OneHitSharePreferences.getInstance(this).getUserInfo() != null) {
            startActivity(new Intent(this, MainOneHitActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
