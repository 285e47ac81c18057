/*
 * Switches the toolbar's layout height between two dimension resources on each tap by running a
 * ValueAnimator whose frames set the height and feed the matching listener. mExpanded records the
 * target state and flips when an animation starts, not when it ends, so the next tap heads the
 * other way. A tap while an animation is running is ignored, and shrinkValueAnimator can also be
 * called from outside to close the toolbar.
 */
package com.jalbetro.onehit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;

/**
 * A toolbar that a tap expands from custom_toolbar_min_h to custom_toolbar_max_h and a second tap
 * shrinks back. Each animation frame reports the animator and the current height to the listener.
 */
public class CustomToolbar extends RelativeLayout implements View.OnClickListener {
    private static final long DURATION = 300;

    /**
     * Heights in pixels, read once from the dimension resources in the constructor.
     */
    private int mMinHeight;
    private int mMaxHeight;
    private boolean mExpanded = false;
    /**
     * The last animator started, kept only to tell whether one is still running.
     */
    private ValueAnimator mAnimator;
    private OnExpandedListener mOnExpandedListener;
    private OnShrinkListener mOnShrinkListener;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinHeight = (int) getResources().getDimension(R.dimen.custom_toolbar_min_h);
        mMaxHeight = (int) getResources().getDimension(R.dimen.custom_toolbar_max_h);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The direction depends on mExpanded alone, and each animator runs the full range from one
        // end to the other.
        if (mExpanded) {
            shrinkValueAnimator();
        } else {
            expandValueAnimator();
        }
    }

    private void expandValueAnimator() {
        // Ignores the tap while an animation runs, so two animators never fight over the height.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mExpanded = true;
        mAnimator = ValueAnimator.ofInt(mMinHeight, mMaxHeight);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's value is an Integer between mMinHeight and mMaxHeight because the
                // animator was built with ofInt.
                int h = (Integer) animation.getAnimatedValue();
                setHeight(h);
                if (mOnExpandedListener != null) {
                    mOnExpandedListener.onExpanding(animation, h);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Called after the last frame has set the height to mMaxHeight.
                if (mOnExpandedListener != null) {
                    mOnExpandedListener.onExpandend();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Shrinks the toolbar back to its small height; does nothing when it is not expanded.
     */
    public void shrinkValueAnimator() {
        // Both guards return without touching mExpanded, so an outside call during an expansion
        // leaves the toolbar expanded.
        if (!mExpanded || (mAnimator != null && mAnimator.isRunning())) {
            return;
        }
        mExpanded = false;
        mAnimator = ValueAnimator.ofInt(mMaxHeight, mMinHeight);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                setHeight(h);
                if (mOnShrinkListener != null) {
                    mOnShrinkListener.onShrinking(animation, h);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnShrinkListener != null) {
                    mOnShrinkListener.onShrinkend();
                }
            }
        });
        mAnimator.start();
    }

    private void setHeight(int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view with no layout params yet has each frame skipped.
        if (lp != null) {
            lp.height = h;
            setLayoutParams(lp);
        }
    }

    public void setOnExpandedListener(OnExpandedListener listener) {
        mOnExpandedListener = listener;
    }

    public void setOnShrinkListener(OnShrinkListener listener) {
        mOnShrinkListener = listener;
    }

    public interface OnExpandedListener {
        void onExpanding(ValueAnimator animator, int h);

        void onExpandend();
    }

    public interface OnShrinkListener {
        void onShrinking(ValueAnimator animator, int h);

        void onShrinkend();
    }
}
