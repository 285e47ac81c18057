/*
 * onCreate requests the column list once. mHandler parses data.list into mColumns and calls
 * showColumns, which builds a FragmentPagerAdapter over mColumns, links the tabs and jumps to the
 * column whose id equals sectIndex. The pager has no adapter until that reply arrives, so a failed
 * reply leaves the screen without tabs.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ColumnBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏: one tab per column from getColumn, each a ColumnFragment listing that column's articles.
 * The extra "sectIndex" names the column whose tab is shown first.
 */
public class ColumnActivity extends BaseActivity {
    private static final String TAG = "ColumnActivity";
    private static final int GET_COLUMN = 0;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Starts empty, and the reply replaces it whole. The pager adapter reads it on every call, so
     * it must not change after showColumns.
     */
    private List<ColumnBean> mColumns = new ArrayList<>();
    /**
     * Null when the extra is missing; then no id matches, and the first tab stays current.
     */
    private String mSectIndex;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_COLUMN) {
                String response = (String) msg.obj;
                Log.d(TAG, "GET_COLUMN, response = " + response);
                if ("1".equals(MyJsonUtils.getJsonValue("code", response))) {
                    String json = (String) MyJsonUtils.getJsonValue("data", response);
                    PaserJson<ColumnBean> paserJson = new PaserJson<ColumnBean>();
                    mColumns = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), ColumnBean.class);
                    showColumns();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        mSectIndex = getIntent().getStringExtra("sectIndex");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_column);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        PracticeHomeResuest.getInstance().getColumn(mHandler, GET_COLUMN);
    }

    private void showColumns() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page's fragment gets its position and its column's id.
                return ColumnFragment.newInstance(position, mColumns.get(position).getId());
            }

            @Override
            public int getCount() {
                return mColumns.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mColumns.get(position).getTitle();
            }
        });
        // Tab labels come from getPageTitle, which gives each column's title.
        mTabLayout.setupWithViewPager(mViewPager);
        // The loop does not stop at the first match, so with repeated ids the last one wins.
        // Example: with sectIndex "3" and ids ["1", "3"], page 1 opens.
        for (int i = 0; i < mColumns.size(); i++) {
            if (mColumns.get(i).getId().equals(mSectIndex)) {
                mViewPager.setCurrentItem(i);
            }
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
