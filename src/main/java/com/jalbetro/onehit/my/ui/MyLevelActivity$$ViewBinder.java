/*
 * Binds MyLevelActivity's six view fields to the views with matching ids under source, and nulls
 * them again on unbind. Each lookup is a required one, so a layout without one of these ids makes
 * binding fail with an error that names the field. Bind has to run before the activity reads any
 * of these fields.
 */
package com.jalbetro.onehit.my.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalbetro.onehit.R;

public class MyLevelActivity$$ViewBinder<T extends MyLevelActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * For each field the view is found by id and then cast to the field's declared type. The quoted
   * text only names the field in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_my_level, "field 'goMyLevel'");
    target.goMyLevel = finder.castView(view, R.id.go_my_level, "field 'goMyLevel'");
    view = finder.findRequiredView(source, R.id.level_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.level_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.my_avatar, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.my_avatar, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.my_train_time, "field 'tvHP'");
    target.tvHP = finder.castView(view, R.id.my_train_time, "field 'tvHP'");
    view = finder.findRequiredView(source, R.id.my_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.my_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.next_level_name, "field 'tvNextName'");
    target.tvNextName = finder.castView(view, R.id.next_level_name, "field 'tvNextName'");
  }

  /**
   * Clears the same six fields that bind sets, so the target no longer holds its views. Both lists
   * must stay in step.
   */
  @Override public void unbind(T target) {
    target.goMyLevel = null;
    target.recyclerView = null;
    target.simpleDraweeView = null;
    target.tvHP = null;
    target.tvLevel = null;
    target.tvNextName = null;
  }
}
