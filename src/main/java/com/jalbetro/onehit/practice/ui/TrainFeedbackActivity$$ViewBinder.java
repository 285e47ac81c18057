/*
 * Binds TrainFeedbackActivity's views for ButterKnife: bind finds each required view by id, casts
 * it into the matching activity field, and gives the confirm button and the three radio buttons a
 * click listener that forwards to the activity's onClick. unbind clears the same eleven fields
 * afterwards.
 */
package com.jalbetro.onehit.practice.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalbetro.onehit.R;

public class TrainFeedbackActivity$$ViewBinder<T extends com.jalbetro.onehit.practice.ui.TrainFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text names the field and method for the error raised when the id is not in
    // the layout; the view variable is reused for each lookup.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // The debouncing listener drops repeated taps arriving in quick succession, so a rapid double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_radiobtn, "field 'headRadiobtn' and method 'onClick'");
    target.headRadiobtn = finder.castView(view, R.id.head_radiobtn, "field 'headRadiobtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.middle_radiobtn, "field 'middleRadiobtn' and method 'onClick'");
    target.middleRadiobtn = finder.castView(view, R.id.middle_radiobtn, "field 'middleRadiobtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_radiobtn, "field 'bottomRadiobtn' and method 'onClick'");
    target.bottomRadiobtn = finder.castView(view, R.id.bottom_radiobtn, "field 'bottomRadiobtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The six labels and the people icon are bound without listeners.
    view = finder.findRequiredView(source, R.id.t1, "field 't1'");
    target.t1 = finder.castView(view, R.id.t1, "field 't1'");
    view = finder.findRequiredView(source, R.id.t2, "field 't2'");
    target.t2 = finder.castView(view, R.id.t2, "field 't2'");
    view = finder.findRequiredView(source, R.id.t3, "field 't3'");
    target.t3 = finder.castView(view, R.id.t3, "field 't3'");
    view = finder.findRequiredView(source, R.id.t4, "field 't4'");
    target.t4 = finder.castView(view, R.id.t4, "field 't4'");
    view = finder.findRequiredView(source, R.id.t5, "field 't5'");
    target.t5 = finder.castView(view, R.id.t5, "field 't5'");
    view = finder.findRequiredView(source, R.id.t6, "field 't6'");
    target.t6 = finder.castView(view, R.id.t6, "field 't6'");
    view = finder.findRequiredView(source, R.id.people_icon, "field 'peopleIcon'");
    target.peopleIcon = finder.castView(view, R.id.people_icon, "field 'peopleIcon'");
  }

  /**
   * Drops the activity's references to each bound view.
   */
  @Override public void unbind(T target) {
    target.confirmBtn = null;
    target.headRadiobtn = null;
    target.middleRadiobtn = null;
    target.bottomRadiobtn = null;
    target.t1 = null;
    target.t2 = null;
    target.t3 = null;
    target.t4 = null;
    target.t5 = null;
    target.t6 = null;
    target.peopleIcon = null;
  }
}
