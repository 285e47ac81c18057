/*
 * Connects the chat screen's five annotated view fields to views in its inflated layout, and later
 * clears them. bind looks up each id through the Finder and then casts the view to the field's
 * type. unbind nulls the same fields so the activity stops referring to those views.
 */
package com.jalbetro.onehit.my.ui;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalbetro.onehit.R;

public class ChatDetailActivity$$ViewBinder<T extends ChatDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView requires the id to exist, passing the field
   * description for the error, and castView converts the view to the field's type. A layout that
   * lacks one of these ids therefore fails during binding rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.iv_send_pic, "field 'mIvSendPic'");
    target.mIvSendPic = finder.castView(view, R.id.iv_send_pic, "field 'mIvSendPic'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mIvSend'");
    target.mIvSend = finder.castView(view, R.id.btn_send, "field 'mIvSend'");
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'mEtMessage'");
    target.mEtMessage = finder.castView(view, R.id.et_sendmessage, "field 'mEtMessage'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the two methods must be kept in step when a
   * binding is added or removed.
   */
  @Override public void unbind(T target) {
    target.mListview = null;
    target.mIvSendPic = null;
    target.mIvSend = null;
    target.mEtMessage = null;
    target.mToolbar = null;
  }
}
