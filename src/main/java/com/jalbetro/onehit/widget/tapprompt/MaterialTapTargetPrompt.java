/*
 * Shows a popup hint anchored below a target view. Builder collects the text, optional icon and
 * width resources, target and listener. show() constructs the prompt, whose constructor makes an
 * opaque white on translucent black TextView inside a non-focusable PopupWindow, then drops it
 * below the target. Tapping the text calls onHidePrompt and then dismisses the popup, and each
 * dismissal ends in onHidePromptComplete.
 */
package com.jalbetro.onehit.widget.tapprompt;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A hint shown next to a target view: the primary text with the icon beside it. Tapping the hint
 * hides it and reports to the hide listener.
 */
public class MaterialTapTargetPrompt {
    private PopupWindow mPopup;
    private OnHidePromptListener mListener;

    private MaterialTapTargetPrompt(Builder builder) {
        mListener = builder.mListener;
        TextView text = new TextView(builder.mActivity);
        text.setText(builder.mPrimaryText);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(24, 16, 24, 16);
        // Zero means no resource was set, and the width is left unbounded; otherwise the id is
        // resolved to pixels here.
        if (builder.mMaxTextWidth != 0) {
            text.setMaxWidth(builder.mActivity.getResources().getDimensionPixelSize(builder.mMaxTextWidth));
        }
        if (builder.mIcon != 0) {
            // The icon goes to the left of the text at its intrinsic size.
            text.setCompoundDrawablesWithIntrinsicBounds(builder.mIcon, 0, 0, 0);
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        // false makes the popup non-focusable, so key events such as back keep going to the
        // activity's window.
        mPopup = new PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, after onHidePrompt when the dismissal came from a tap
                // on the text.
                if (mListener != null) {
                    mListener.onHidePromptComplete();
                }
            }
        });
    }

    private void dismiss(boolean tappedTarget) {
        if (mListener != null) {
            // The event is always null here, because the dismissal comes from a click rather than
            // a raw touch.
            mListener.onHidePrompt(null, tappedTarget);
        }
        mPopup.dismiss();
    }

    public static class Builder {
        private Activity mActivity;
        private String mPrimaryText;
        private Interpolator mInterpolator;
        private int mMaxTextWidth;
        private int mIcon;
        private View mTarget;
        private OnHidePromptListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setPrimaryText(String text) {
            mPrimaryText = text;
            return this;
        }

        public Builder setAnimationInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        /** A dimension resource id. */
        public Builder setMaxTextWidth(int resId) {
            mMaxTextWidth = resId;
            return this;
        }

        /** A drawable resource id. */
        public Builder setIcon(int resId) {
            mIcon = resId;
            return this;
        }

        public Builder setTarget(View target) {
            mTarget = target;
            return this;
        }

        public Builder setOnHidePromptListener(OnHidePromptListener listener) {
            mListener = listener;
            return this;
        }

        /** Shows the hint below the target; nothing without a target. */
        public MaterialTapTargetPrompt show() {
            // Without a target nothing is built, so callers must check the result for null.
            if (mTarget == null) {
                return null;
            }
            MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt(this);
            // Zero x and y offsets put the popup's start edge under the target's start edge,
            // directly below it.
            prompt.mPopup.showAsDropDown(mTarget, 0, 0, Gravity.START);
            return prompt;
        }
    }

    public interface OnHidePromptListener {
        void onHidePrompt(MotionEvent event, boolean tappedTarget);

        void onHidePromptComplete();
    }
}
