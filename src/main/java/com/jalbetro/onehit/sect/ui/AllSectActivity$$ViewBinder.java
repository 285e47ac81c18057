/*
 * Connects AllSectActivity's toolbar and list fields to views in the activity's inflated layout,
 * and clears them again on unbind. bind finds each view by id as a required view, then casts it
 * into the matching field; the quoted field name is the label used in the error when the lookup
 * fails.
 */
package com.jalbetro.onehit.sect.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.jalbetro.onehit.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class AllSectActivity$$ViewBinder<T extends AllSectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");

        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping both references lets the views go once the activity is unbound.
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
