/*
 * Binds the five views of a TopicSmallHolder row to its public fields and clears them again. bind
 * looks up each id under the source view, fails if one is missing, and casts the view to the
 * field's type. unbind sets every field back to null.
 */
package com.jalbetro.onehit.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class TopicSmallHolder$$ViewBinder<T extends TopicSmallHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.descrpion, "field 'descrpion'");
    target.descrpion = finder.castView(view, R.id.descrpion, "field 'descrpion'");
    view = finder.findRequiredView(source, R.id.diveder, "field 'diveder'");
    target.diveder = finder.castView(view, R.id.diveder, "field 'diveder'");
    view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
    target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
    view = finder.findRequiredView(source, R.id.join_num, "field 'joinNum'");
    target.joinNum = finder.castView(view, R.id.join_num, "field 'joinNum'");
  }

  /**
   * Drops the holder's references to the row's views, so the fields are null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.photo = null;
    target.descrpion = null;
    target.diveder = null;
    target.topicName = null;
    target.joinNum = null;
  }
}
