/*
 * Hosts one NewsLeaveMessageFragment, created with 0 and an empty string, under a toolbar whose
 * home arrow closes the screen.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;

/**
 * 动态: the news list (NewsLeaveMessageFragment) of every category.
 */
public class LeaveMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_leave_message);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Added only on first creation: after a recreation the fragment manager restores the
        // fragment it already has, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewsLeaveMessageFragment.newInstance(0, ""))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
