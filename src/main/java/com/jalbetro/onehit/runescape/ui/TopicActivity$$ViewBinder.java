/*
 * Binds five view fields of a TopicActivity to views looked up by resource id, and sets them back
 * to null on unbind; ButterKnife.bind(activity) finds this class by its generated name.
 */
package com.jalbetro.onehit.runescape.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalbetro.onehit.R;

public class TopicActivity$$ViewBinder<T extends TopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.back_button, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
    target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
    view = finder.findRequiredView(source, R.id.share_button, "field 'sharebbutton'");
    target.sharebbutton = finder.castView(view, R.id.share_button, "field 'sharebbutton'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.backButton = null;
    target.topicName = null;
    target.sharebbutton = null;
    target.fab = null;
    target.mRecyclerView = null;
  }
}
