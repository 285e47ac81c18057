/*
 * Binds TrainDetailActivity's annotated fields. bind looks up six required views in the source,
 * casts each to its field's type and stores it on the activity, and makes the land_play view call
 * the activity's no-argument onClick(). unbind clears the same six fields, so it only makes sense
 * after bind.
 */
package com.jalbetro.onehit.practice.ui;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalbetro.onehit.R;

public class TrainDetailActivity$$ViewBinder<T extends TrainDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_land_to_port, "field 'mIvLandToPort'");
    target.mIvLandToPort = (AppCompatImageView) finder.castView(view, R.id.iv_land_to_port, "field 'mIvLandToPort'");
    view = finder.findRequiredView(source, R.id.land_layout, "field 'mLandLayout'");
    target.mLandLayout = (RelativeLayout) finder.castView(view, R.id.land_layout, "field 'mLandLayout'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = (RelativeLayout) finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.iv_close_land, "field 'mIvCloseLand'");
    target.mIvCloseLand = (ImageView) finder.castView(view, R.id.iv_close_land, "field 'mIvCloseLand'");
    view = finder.findRequiredView(source, R.id.land_video_cover, "field 'mLandVideoCover'");
    target.mLandVideoCover = (ImageView) finder.castView(view, R.id.land_video_cover, "field 'mLandVideoCover'");
    // The description names both the field and the click method, so an error raised for a missing
    // land_play view mentions both.
    view = finder.findRequiredView(source, R.id.land_play, "field 'mLandPlay' and method 'onClick'");
    target.mLandPlay = (ImageView) finder.castView(view, R.id.land_play, "field 'mLandPlay'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; the clicked
    // view p0 is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Only the six fields are set to null; the click listener attached in bind stays on the
   * land_play view.
   */
  @Override public void unbind(T target) {
    target.mIvLandToPort = null;
    target.mLandLayout = null;
    target.mVideoLayout = null;
    target.mIvCloseLand = null;
    target.mLandVideoCover = null;
    target.mLandPlay = null;
  }
}
