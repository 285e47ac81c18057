/*
 * Shows the level rules page from its layout, with a dark toolbar title and an up arrow that
 * closes the screen.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;

/**
 * 等级规则: how HP is earned and the HP each level starts at.
 */
public class MyLeveLruleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level_rule);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_level_rule);
        // The one-argument getColor reads the dark colour from the app's resources for the title
        // text.
        toolbar.setTitleTextColor(getResources().getColor(R.color.dark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow arrives here as android.R.id.home and finishes the activity.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
