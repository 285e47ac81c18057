/*
 * Stand-in for com.dmallcott's progress floating action button (not on Maven Central): a
 * working replacement written from the app's callers. A FrameLayout holding a
 * FloatingActionButton (reached with getFab()) and a determinate ProgressBar under it that shows
 * current steps * step size out of the total. A tap on the button counts as a click on this view.
 */
package com.dmallcott.progressfloatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressFloatingActionButton extends FrameLayout {
    private FloatingActionButton mFab;
    private ProgressBar mProgressBar;
    private int mStepSize = 1;

    public ProgressFloatingActionButton(Context context) {
        super(context);
        init();
    }

    public ProgressFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mFab = new FloatingActionButton(getContext());
        mFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        LayoutParams fabParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mFab, fabParams);

        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                Gravity.BOTTOM));
    }

    public FloatingActionButton getFab() {
        return mFab;
    }

    public void setProgressColor(int color) {
        mProgressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setStartingProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setTotalProgress(int total) {
        mProgressBar.setMax(total);
    }

    public void setStepSize(int stepSize) {
        mStepSize = stepSize;
    }

    public void setCurrentProgress(int currentProgress, boolean animate) {
        mProgressBar.setProgress(Math.min(currentProgress * mStepSize, mProgressBar.getMax()));
    }
}
