/*
 * Wires TaleDetailActivity's annotated view fields to the inflated layout. bind looks up each
 * required id in the source, casts it to the field's type and stores it on the target, and unbind
 * nulls the same nine fields. The btn_send view also gets a click listener that forwards to the
 * target's onClick.
 */
package com.jalbetro.onehit.runescape.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalbetro.onehit.R;

public class TaleDetailActivity$$ViewBinder<T extends TaleDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.gone_title, "field 'goneTitle'");
        target.goneTitle = finder.castView(view, R.id.gone_title, "field 'goneTitle'");
        view = finder.findRequiredView(source, R.id.activity_news_detail, "field 'activityNewsDetail'");
        target.activityNewsDetail = finder.castView(view, R.id.activity_news_detail, "field 'activityNewsDetail'");
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
        target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
        // The debouncing listener filters rapid repeat clicks and passes the clicked view to the
        // target's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage'");
        target.etSendmessage = finder.castView(view, R.id.et_sendmessage, "field 'etSendmessage'");
        view = finder.findRequiredView(source, R.id.real_title, "field 'realTitle'");
        target.realTitle = finder.castView(view, R.id.real_title, "field 'realTitle'");
        view = finder.findRequiredView(source, R.id.lay_send_tool_bar, "field 'laySendToolBar'");
        target.laySendToolBar = finder.castView(view, R.id.lay_send_tool_bar, "field 'laySendToolBar'");
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        // divider is declared as a plain View, so it is stored without a cast.
        target.divider = view;
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.goneTitle = null;
        target.activityNewsDetail = null;
        target.btnSend = null;
        target.etSendmessage = null;
        target.realTitle = null;
        target.laySendToolBar = null;
        target.divider = null;
    }
}
