/*
 * Shows one tab and one SectCourseFragment per sect, under a header with a picture and a logo that
 * collapses as the lists scroll. onCreate sends the sect-list request and builds the pager. The
 * Handler then fills the shared sects list, refreshes the tab strip and adapter, loads the header
 * images of the first sect, and jumps to the page whose course id matches the SECTINDEX extra.
 * Each fragment reports list scrolls through onScroll, which moves the header up to its minimum
 * height and shrinks and fades the logo. Page changes call the incoming fragment's adjustScroll
 * with the header's visible height, so its list lines up with the header.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.practice.interfaces.ScrollTabHolder;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功夫门类列表
 */
public class CourseDetailActivity extends AbsActivity implements ScrollTabHolder, ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "CourseDetailActivity";
    /**
     * The extra holds a course id, not a page number; it is turned into a page through
     * mPagerIndex.
     */
    public static final String SECTINDEX = "sectIndex";
    private static final int GET_SECTS = 0;
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    /**
     * The header never translates above this negative value, so at least mHeaderHeight minus
     * mMinHeaderHeight of it stays on screen.
     */
    private int mMinHeaderTranslation;
    private List<SectBean> sects = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private View mHeaderLayout;
    private KenBurnsView mHeaderPicture;
    private ImageView mHeaderLogo;
    private ViewPager mViewPager;
    private ImageView back;
    private ImageView searchMove;
    private String mIndex = "";
    /**
     * Maps a course id to its pager position, stored as a string. It is built from the filtered
     * list, so its positions match the adapter.
     */
    private HashMap<String, String> mPagerIndex = new HashMap<>();

    /**
     * A Handler built with no Looper argument uses the Looper of the thread creating it, which is
     * the main thread here, so the UI work below runs on that thread.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SECTS:
                    String response = (String) msg.obj;
                    Log.d("CourseDetailActivity", "GET_SECTS, response = " + response);
                    // The server marks success with code "1"; any other code leaves the list and
                    // the pager unchanged.
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<SectBean> paserJson = new PaserJson<SectBean>();
                        List<SectBean> list = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), SectBean.class);
                        if(list != null){
                            sects.clear();
                            // i counts only the sects that are kept, so each stored index equals
                            // that sect's pager position. Sects flagged "1" are left out. For a
                            // duplicate course id, the later entry overwrites the earlier one.
                            int i = 0;
                            for(SectBean sectBean: list){
                                if(!"1".equals(sectBean.getFlag())){
                                    sects.add(sectBean);
                                    mPagerIndex.put(sectBean.getCourseId(), String.valueOf(i++));
                                }
                            }
                            // The tab strip builds its tabs from the adapter only when told, and
                            // must have them before the pager reports its first page.
                            mPagerSlidingTabStrip.notifyDataSetChanged();
                            mPagerAdapter.notifyDataSetChanged();
                        }
                        // With no kept sects, the header keeps its default logo and no page jump
                        // is made.
                        if(sects.size() != 0){
                            String url = AppConfig.getUrlByName("filePath") + sects.get(0).getPicture();
                            ImageLoader.getInstance().displayImage(url, mHeaderPicture);
                            ImageLoader.getInstance().displayImage(sects.get(0).getIcon(), mHeaderLogo);
                            if (!TextUtils.isEmpty(mIndex)){
                                // Example: sects A, B and C, with B flagged "1", are stored as
                                // A→"0" and C→"1", so an extra holding C's course id selects page
                                // 1. mIndex must be the id of a kept sect for the lookup to find
                                // an entry.
                                int index = Integer.parseInt(mPagerIndex.get(mIndex));
                                mViewPager.setCurrentItem(index,true);
                                Log.i("youngly","youngly"+index);

                            }


                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both header sizes are read in pixels before the layout is set, because onScroll and
        // getScrollY depend on them.
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        mMinHeaderTranslation = -mMinHeaderHeight;
        // The request goes out before the views exist. Its result is handled through mHanler
        // messages on the main thread, which cannot run until onCreate returns, so the views
        // assigned below are ready by then.
        getSects();
        setContentView(R.layout.activity_course_detail);
        fullScreenModeLightStatus();

        mHeaderPicture = (KenBurnsView) findViewById(R.id.header_picture);
        mHeaderLogo = (ImageView) findViewById(R.id.header_thumbnail);
        // A local default logo is shown until the first sect's icon loads.
        mHeaderLogo.setImageResource(R.mipmap.wingchun);
        mHeaderLayout = findViewById(R.id.header);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // The adapter hands this activity to every fragment it creates, so the fragments' scroll
        // events come back to onScroll.
        mPagerAdapter.setTabHolderScrollingContent(this);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        searchMove = (ImageView) findViewById(R.id.search);
        back = (ImageView) findViewById(R.id.back);
        searchMove.setOnClickListener(this);
        back.setOnClickListener(this);

        if (getIntent() != null){
            // getStringExtra gives null when the extra is absent; the Handler guards with
            // TextUtils.isEmpty, which accepts null.
            mIndex = getIntent().getStringExtra(SECTINDEX);

        }

    }
    private void getSects() {
        Map<String, String> map = new HashMap<>();
        PracticeHomeResuest.getInstance().getSectList(map , mHanler, GET_SECTS);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Example: with a minimum header height of 100 px, mMinHeaderTranslation is -100. A
        // scrollY of 40 moves the header to -40 and sets the logo's scale and alpha to 0.6. A
        // scrollY of 150 stops the header at -100 and sets alpha to 0, while the scale stays at
        // its last value.
        int scrollY = getScrollY(view);
        mHeaderLayout.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
        if(scrollY <= Math.abs(mMinHeaderTranslation)){
            mHeaderLogo.setScaleY(1 - (float)scrollY / Math.abs(mMinHeaderTranslation));
            mHeaderLogo.setScaleX(1 - (float)scrollY / Math.abs(mMinHeaderTranslation));
            mHeaderLogo.setAlpha(1 - (float)scrollY / Math.abs(mMinHeaderTranslation));
        }else{
            mHeaderLogo.setAlpha(0f);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset in pixels is above 0 only while the pager is between two pages, so the
        // settled state does nothing here.
        if (positionOffsetPixels > 0) {
            int currentItem = mViewPager.getCurrentItem();

            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
            ScrollTabHolder currentHolder;

            // A position below the current item means the page to the left is coming in; otherwise
            // the incoming page is position + 1.
            if (position < currentItem) {
                // The holder is looked up by page position; a page not yet created gives null.
                currentHolder = scrollTabHolders.get(position);
            } else {
                currentHolder = scrollTabHolders.get(position + 1);
            }

            if (currentHolder != null) {
                // The visible header height is its height plus its translation, which is never
                // positive; for example, 300 plus -100 gives 200.
                currentHolder.adjustScroll((int) (mHeaderLayout.getHeight() + mHeaderLayout.getTranslationY()));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A page whose fragment was never created has no holder, so selecting it also skips the
        // header image update.
        if(mPagerAdapter != null && mPagerAdapter.getScrollTabHolders() != null
                && mPagerAdapter.getScrollTabHolders().get(position) != null){
            mPagerAdapter.getScrollTabHolders().get(position).adjustScroll(
                    (int)(mHeaderLayout.getHeight() + mHeaderLayout.getTranslationY()));
            // The header picture and logo follow the selected sect, indexed the same way as the
            // pager.
            String url = AppConfig.getUrlByName("filePath") + sects.get(position).getPicture();
            ImageLoader.getInstance().displayImage(url, mHeaderPicture);
            ImageLoader.getInstance().displayImage(sects.get(position).getIcon(), mHeaderLogo);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search:
                startActivity(new Intent(this,SearchMoveActivity.class));
                break;
        }
    }

    /**
     * Builds the pages from the activity's sects list and records each fragment it creates, so the
     * activity can reach that fragment's ScrollTabHolder by position.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private ScrollTabHolder mListener;

        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sects.get(position).getCourseName();
        }

        @Override
        public int getCount() {
            // The count follows the shared list directly, so any change to sects must be followed
            // by notifyDataSetChanged, as the Handler does.
            return sects.size();
        }

        @Override
        public Fragment getItem(int position) {
            SectCourseFragment fragment = SectCourseFragment.newInstance(position, sects.get(position).getCourseId());
            // Entries are added each time getItem runs and are never removed; a position created
            // again replaces the older fragment.
            mScrollTabHolders.put(position, fragment);
            if (mListener != null) {
                // mListener is set in onCreate right after construction, so every fragment built
                // afterwards is wired to the activity.
                fragment.setScrollTabHolder(mListener);
            }

            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

    }

    /**
     * Estimates the list's scroll offset by assuming that every row is as tall as the first
     * visible child. Once the first row is out of view, mHeaderHeight is added, because that row
     * stands in for the header. Example: first visible position 2, child top -30, child height 80
     * and header height 300 give 30 + 160 + 300 = 490. An empty list returns 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }
}
