/*
 * Binds a TopicBigNoDesHolder's photo, topic name and join count to their views by id, and clears
 * them again on unbind.
 */
package com.jalbetro.onehit.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

public class TopicBigNoDesHolder$$ViewBinder<T extends com.jalbetro.onehit.common.TopicBigNoDesHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws an error naming the field when the id is missing, so a bound
		// field is never silently null.
		view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
		target.photo = finder.castView(view, R.id.photo, "field 'photo'");
		view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
		target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
		view = finder.findRequiredView(source, R.id.join_num, "field 'joinNum'");
		target.joinNum = finder.castView(view, R.id.join_num, "field 'joinNum'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the holder's references to the views after unbind.
		target.photo = null;
		target.topicName = null;
		target.joinNum = null;
	}
}
