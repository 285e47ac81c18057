/*
 * Binds a TopicHalfHolder's photo, description, divider, topic name and join count to views by id,
 * and nulls all five on unbind.
 */
package com.jalbetro.onehit.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class TopicHalfHolder$$ViewBinder<T extends TopicHalfHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
		target.photo = finder.castView(view, R.id.photo, "field 'photo'");
		view = finder.findRequiredView(source, R.id.descrpion, "field 'descrpion'");
		target.descrpion = finder.castView(view, R.id.descrpion, "field 'descrpion'");
		// castView casts this view to the field's type, SimpleDraweeView, so binding fails unless
		// the layout view with this id is one.
		view = finder.findRequiredView(source, R.id.diveder, "field 'diveder'");
		target.diveder = finder.castView(view, R.id.diveder, "field 'diveder'");
		view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
		target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
		view = finder.findRequiredView(source, R.id.join_num, "field 'joinNum'");
		target.joinNum = finder.castView(view, R.id.join_num, "field 'joinNum'");
	}

	@Override
	public void unbind(T target) {
		// Clears the same five fields that bind sets.
		target.photo = null;
		target.descrpion = null;
		target.diveder = null;
		target.topicName = null;
		target.joinNum = null;
	}
}
