/*
 * Shows the user's collections as four swipeable tabs under a PagerSlidingTabStrip, with a toolbar
 * whose up arrow closes the screen. Tab titles come from TITLES and each page from
 * PagerAdapter.getItem, so the two must keep the same order.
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

/**
 * 我的收藏: one tab per kind of collection (getMyCollect types 1 to 4): lessons, training packages,
 * articles and clips.
 */
public class MyCollectActivity extends AbsActivity {

    /**
     * Title resources in tab order; the array's length also sets the page count and the offscreen
     * limit.
     */
    private static final int[] TITLES = {R.string.tab_collect_lesson, R.string.tab_collect_compilations,
            R.string.tab_collect_news, R.string.tab_collect_video};

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initToolbar();
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // A limit equal to the tab count keeps every page alive once it is created, so switching
        // tabs does not rebuild a list.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        // The strip reads its titles and count from the pager's adapter, so the adapter is set
        // first.
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mTabs.setViewPager(mViewPager);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_collect);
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

        /**
         * FragmentPagerAdapter asks for a page only when none exists yet for that position;
         * position 3, and any higher one, gets the clips list.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MyCollectLessonFragment();
                case 1:
                    return new MyCollectCompilationsFragment();
                case 2:
                    return new MyCollectNewsFragment();
                default:
                    return new MyCollectVideoFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes TITLES directly, and getCount keeps it inside the array.
            return getString(TITLES[position]);
        }
    }
}
