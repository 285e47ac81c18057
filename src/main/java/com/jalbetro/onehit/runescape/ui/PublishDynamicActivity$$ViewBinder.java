/*
 * Connects each view of the publish screen's layout to the matching field of a
 * PublishDynamicActivity, and routes taps on six of those views to the activity's single onClick
 * method. bind has to run after the layout is set, because every lookup here is required. unbind
 * clears the fields again but leaves the click listeners in place.
 */
package com.jalbetro.onehit.runescape.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.widget.CircleImageView;

/**
 * The type bound T lets the binder write the activity's package-private view fields directly.
 */
public class PublishDynamicActivity$$ViewBinder<T extends PublishDynamicActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches; the activity passes itself when it calls
     * ButterKnife.bind(this). Each step looks up one id, casts the view to the field's declared
     * type and stores it on target. The quoted text is only used to describe the field or method
     * when a lookup fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener filters out rapid repeat clicks. Each listener forwards
            // the clicked view, so onClick can switch on its id.
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername' and method 'onClick'");
        target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent' and method 'onClick'");
        target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_location through iv_close are only stored here. The activity attaches its own
        // listeners to the ones it needs, such as iv_delete, iv_photo and iv_close.
        view = finder.findRequiredView(source, R.id.iv_location, "field 'mIvLocation'");
        target.mIvLocation = finder.castView(view, R.id.iv_location, "field 'mIvLocation'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
        target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
        target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
        target.mIvPhoto = finder.castView(view, R.id.iv_photo, "field 'mIvPhoto'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        view = finder.findRequiredView(source, R.id.tag_icon, "field 'tagIcon' and method 'onClick'");
        target.tagIcon = finder.castView(view, R.id.tag_icon, "field 'tagIcon'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.location_icon, "field 'locationIcon' and method 'onClick'");
        target.locationIcon = finder.castView(view, R.id.location_icon, "field 'locationIcon'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These are also stored without a click binding. The activity gives layLocation a
        // long-click listener and switches mSocialLayout's visibility itself.
        view = finder.findRequiredView(source, R.id.lay_location, "field 'layLocation'");
        target.layLocation = finder.castView(view, R.id.lay_location, "field 'layLocation'");
        view = finder.findRequiredView(source, R.id.social_layout, "field 'mSocialLayout'");
        target.mSocialLayout = finder.castView(view, R.id.social_layout, "field 'mSocialLayout'");
        // The send icon has no field; it is looked up only so the click that starts a publish can
        // be attached.
        view = finder.findRequiredView(source, R.id.iv_send, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Drops the view references so the activity no longer holds them. iv_send had no field, so
     * twelve fields are cleared.
     */
    @Override public void unbind(T target) {
        target.mIvAvatar = null;
        target.mTvUsername = null;
        target.mEtContent = null;
        target.mIvLocation = null;
        target.mTvLocation = null;
        target.mIvDelete = null;
        target.mIvPhoto = null;
        target.mIvClose = null;
        target.tagIcon = null;
        target.locationIcon = null;
        target.layLocation = null;
        target.mSocialLayout = null;
    }
}
