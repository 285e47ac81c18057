/*
 * Sets up a toolbar and a two-tab pager, binds the tab strip to it, and then marks every notice in
 * the local database as read. Each tab's fragment is built through its newInstance with a type
 * number, and the up arrow closes the screen.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.db.DataBaseManager;

/**
 * 通知中心: private letters (LetterListFragment, type 1) and comment notices
 * (NotificationCenterSwitchFragment, type 0) as two tabs. Both lists come from the local database;
 * opening the screen marks the notices read.
 */
public class NotificationCenterActivity extends AbsActivity {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        initToolbar();
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before the strip is bound because the strip takes its titles and
        // count from it.
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mTabs.setViewPager(mViewPager);
        // Runs on every creation, after the pager is set up, so notices count as read as soon as
        // the screen opens, whether or not the notice tab is viewed.
        DataBaseManager.getInstance(this).readAllNotic();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.notification_center);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the letters list with type 1; every other position, which with a count
            // of 2 means only 1, is the notice list with type 0.
            if (position == 0) {
                return LetterListFragment.newInstance(1);
            }
            return NotificationCenterSwitchFragment.newInstance(0);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem: letters first, notices second.
            return getString(position == 0 ? R.string.tab_letter : R.string.tab_notice);
        }
    }
}
