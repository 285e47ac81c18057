/*
 * Connects SectDetailActivity's annotated view fields to the views of its layout, and later
 * releases them. bind looks up each id in the source through the Finder and casts the view into
 * the matching field of the target. For five of the ids it also installs a click listener that
 * forwards to one of the activity's onClick methods. unbind clears the same fifteen fields that
 * bind fills.
 */
package com.jalbetro.onehit.sect.ui;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalbetro.onehit.R;

/**
 * The type bound on T lets the binder write the activity's package-private fields directly, so
 * their names and types here must match the declarations in SectDetailActivity.
 */
public class SectDetailActivity$$ViewBinder<T extends SectDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Runs once per bind; each view is fetched, stored, and for clickable ids given a listener, in
     * the order the fields are declared. It must run before any code that reads these fields.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout, rather than leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        // castView converts the found View to the field's declared type, such as ImageView or
        // RelativeLayout; the description string names the field if that cast fails.
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // ButterKnife's DebouncingOnClickListener drops further clicks until the current one has
        // been handled on the main thread. This keeps a double tap from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
        target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The float_rl views only get fields, no listeners; the activity attaches its own click
        // handling to mFloatRl1 when it builds the header.
        view = (View) finder.findRequiredView(source, R.id.float_rl, "field 'mFloatRl'");
        target.mFloatRl = finder.castView(view, R.id.float_rl, "field 'mFloatRl'");
        view = (View) finder.findRequiredView(source, R.id.float_rl1, "field 'mFloatRl1'");
        target.mFloatRl1 = finder.castView(view, R.id.float_rl1, "field 'mFloatRl1'");
        view = (View) finder.findRequiredView(source, R.id.float_status, "field 'mFloatStatus'");
        target.mFloatStatus = finder.castView(view, R.id.float_status, "field 'mFloatStatus'");
        view = (View) finder.findRequiredView(source, R.id.float_status_text, "field 'mFloatStatusText'");
        target.mFloatStatusText = finder.castView(view, R.id.float_status_text, "field 'mFloatStatusText'");
        view = (View) finder.findRequiredView(source, R.id.btm_status, "field 'mBtmStatus'");
        target.mBtmStatus = finder.castView(view, R.id.btm_status, "field 'mBtmStatus'");
        view = (View) finder.findRequiredView(source, R.id.btm_status_text, "field 'mBtmStatusText'");
        target.mBtmStatusText = finder.castView(view, R.id.btm_status_text, "field 'mBtmStatusText'");
        view = (View) finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
        target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
        // The two landscape controls share the same onClick(View) as back and share; the activity
        // tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.iv_close_land, "field 'mIvCloseLand' and method 'onClick'");
        target.mIvCloseLand = finder.castView(view, R.id.iv_close_land, "field 'mIvCloseLand'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_land_to_port, "field 'mIvLandToPort' and method 'onClick'");
        target.mIvLandToPort = finder.castView(view, R.id.iv_land_to_port, "field 'mIvLandToPort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.land_layout, "field 'mLandLayout'");
        target.mLandLayout = finder.castView(view, R.id.land_layout, "field 'mLandLayout'");
        view = (View) finder.findRequiredView(source, R.id.land_video_cover, "field 'mLandVideoCover'");
        target.mLandVideoCover = finder.castView(view, R.id.land_video_cover, "field 'mLandVideoCover'");
        // Unlike the other clickable views, land_play calls the no-argument onClick(), which
        // starts lesson-video playback.
        view = (View) finder.findRequiredView(source, R.id.land_play, "field 'mLandPlay' and method 'onClick'");
        target.mLandPlay = finder.castView(view, R.id.land_play, "field 'mLandPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // The expandable list is bound here, and the activity adds its header and footer views to
        // it after binding.
        view = (View) finder.findRequiredView(source, R.id.exlist, "field 'mExlist'");
        target.mExlist = finder.castView(view, R.id.exlist, "field 'mExlist'");
    }

    /**
     * Clears only the fields; listeners already set on the views remain. The activity's response
     * handler checks mFloatRl for null, so a reply that comes back after unbind is ignored.
     */
    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mShare = null;
        target.mFloatRl = null;
        target.mFloatRl1 = null;
        target.mFloatStatus = null;
        target.mFloatStatusText = null;
        target.mBtmStatus = null;
        target.mBtmStatusText = null;
        target.mVideoLayout = null;
        target.mIvCloseLand = null;
        target.mIvLandToPort = null;
        target.mLandLayout = null;
        target.mLandVideoCover = null;
        target.mLandPlay = null;
        target.mExlist = null;
    }
}
