/*
 * Pairs an internal ViewPager with an optional hint view pinned to the bottom. A main-thread
 * Handler reposts mNext every delay milliseconds to advance the pager, wrapping round to the first
 * page. Play stops on detach and resumes on attach. The hint is rebuilt from the adapter's page
 * count whenever the adapter, the hint view or the data set changes, and it follows page
 * selections.
 */
package com.jalbetro.onehit.widget.carousel;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A carousel: a ViewPager that turns to the next page every play delay, with a hint view (dots)
 * at its bottom that follows the current page.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager mViewPager;
    private View mHintView;
    /**
     * Kept so that a hint view set later still gets the padding given earlier.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Milliseconds between page turns; the default of 0 means no auto play.
     */
    private int delay = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps round: with 4 pages, page 3 is followed by (3 + 1) % 4 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts itself even with one page or none, so turning resumes once more pages
            // appear.
            mHandler.postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null) {
                    ((HintView) mHintView).setCurrent(position);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // Rebuilds the hint whenever the adapter reports a change to its pages.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                initHint();
            }
        });
        initHint();
        startPlay();
    }

    /**
     * The hint view must be a View implementing HintView.
     */
    public void setHintView(HintView hintView) {
        // Removes the previous hint so only one is attached at a time.
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = (View) hintView;
        // Full width along the carousel's bottom edge, added after the pager so it draws over it.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        mHintView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        addView(mHintView, lp);
        initHint();
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        if (mHintView != null) {
            mHintView.setPadding(left, top, right, bottom);
        }
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        startPlay();
    }

    private void initHint() {
        if (mHintView != null && mViewPager.getAdapter() != null) {
            ((HintView) mHintView).initView(mViewPager.getAdapter().getCount(), 1);
            ((HintView) mHintView).setCurrent(mViewPager.getCurrentItem());
        }
    }

    private void startPlay() {
        // Cancelling first keeps at most one turn queued, however often this runs.
        mHandler.removeCallbacks(mNext);
        // With no adapter or a delay of 0 nothing is posted, which also stops play.
        if (delay > 0 && mViewPager.getAdapter() != null) {
            mHandler.postDelayed(mNext, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending turn stops the handler from driving a pager that is no longer on
        // screen.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
