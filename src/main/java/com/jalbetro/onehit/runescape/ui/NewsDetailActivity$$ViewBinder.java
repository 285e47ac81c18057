/*
 * Connects the news detail screen's view fields to the views in its layout, and later clears them.
 * bind looks up each view by id through the Finder in the given source, casts it to the field's
 * type and stores it on the target. The comment icon, like icon and send button also get click
 * listeners that forward to the target's onClick. unbind sets every one of those fields back to
 * null, so it is meant to run after bind, once the views are no longer used.
 */
package com.jalbetro.onehit.runescape.ui;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.widget.FrescoDraweeView;
import com.jalbetro.onehit.widget.tagview.TagFlowLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if its id is absent from source, so the layout must contain all
   * twenty-one ids used here.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field and method for the error raised when the view is
    // missing; it plays no part in the lookup itself.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'commentNum'");
    target.commentNum = finder.castView(view, R.id.comment_num, "field 'commentNum'");
    // One view backs both a field and a click handler, so the listener is attached to the view
    // just found rather than looked up again.
    view = finder.findRequiredView(source, R.id.comment_icon, "field 'commentIcon' and method 'onClick'");
    target.commentIcon = finder.castView(view, R.id.comment_icon, "field 'commentIcon'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // reaches the target's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.like_num, "field 'likeNum'");
    target.likeNum = finder.castView(view, R.id.like_num, "field 'likeNum'");
    view = finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'onClick'");
    target.likeIcon = finder.castView(view, R.id.like_icon, "field 'likeIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.news_cover, "field 'newsCover'");
    target.newsCover = finder.castView(view, R.id.news_cover, "field 'newsCover'");
    view = finder.findRequiredView(source, R.id.news_title, "field 'newsTitle'");
    target.newsTitle = finder.castView(view, R.id.news_title, "field 'newsTitle'");
    view = finder.findRequiredView(source, R.id.news_tag_icon, "field 'newsTagIcon'");
    target.newsTagIcon = finder.castView(view, R.id.news_tag_icon, "field 'newsTagIcon'");
    view = finder.findRequiredView(source, R.id.news_tag_name, "field 'newsTagName'");
    target.newsTagName = finder.castView(view, R.id.news_tag_name, "field 'newsTagName'");
    view = finder.findRequiredView(source, R.id.news_publish_time, "field 'newsPublishTime'");
    target.newsPublishTime = finder.castView(view, R.id.news_publish_time, "field 'newsPublishTime'");
    view = finder.findRequiredView(source, R.id.news_source, "field 'newsSource'");
    target.newsSource = finder.castView(view, R.id.news_source, "field 'newsSource'");
    view = finder.findRequiredView(source, R.id.news_tags, "field 'newsTags'");
    target.newsTags = finder.castView(view, R.id.news_tags, "field 'newsTags'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.gone_title, "field 'goneTitle'");
    target.goneTitle = finder.castView(view, R.id.gone_title, "field 'goneTitle'");
    view = finder.findRequiredView(source, R.id.activity_news_detail, "field 'activityNewsDetail'");
    target.activityNewsDetail = finder.castView(view, R.id.activity_news_detail, "field 'activityNewsDetail'");
    view = finder.findRequiredView(source, R.id.place_statusbar, "field 'placeStatusbar'");
    target.placeStatusbar = finder.castView(view, R.id.place_statusbar, "field 'placeStatusbar'");
    // The activity's text watcher later replaces this listener with its own, or with null while
    // the input is empty.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage'");
    target.etSendmessage = finder.castView(view, R.id.et_sendmessage, "field 'etSendmessage'");
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divider, "field 'toolbarDivider'");
    target.toolbarDivider = view;
  }

  /**
   * Only the activity's references are dropped; listeners attached in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.webView = null;
    target.commentNum = null;
    target.commentIcon = null;
    target.likeNum = null;
    target.likeIcon = null;
    target.toolbar = null;
    target.newsCover = null;
    target.newsTitle = null;
    target.newsTagIcon = null;
    target.newsTagName = null;
    target.newsPublishTime = null;
    target.newsSource = null;
    target.newsTags = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.goneTitle = null;
    target.activityNewsDetail = null;
    target.placeStatusbar = null;
    target.btnSend = null;
    target.etSendmessage = null;
    target.toolbarDivider = null;
  }
}
