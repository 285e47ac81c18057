/*
 * When headers exist, wraps the caller's adapter in HeaderAdapter, which puts header rows first.
 * Each header row spans one cell per column. The first cell returns the header inside a
 * FullWidthLayout that measures itself at the grid's inner width and so spreads across the row;
 * the other cells are invisible fillers. Positions after the header cells are shifted back and
 * passed on to the wrapped adapter.
 */
package com.jalbetro.onehit.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header takes one row: its first cell holds
 * the header at the grid's full width, the other cells of that row stay empty. Headers added after
 * setAdapter show at the next setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Holds the FullWidthLayout wrappers, not the caller's views, in the order they were added.
     */
    private final List<View> mHeaders = new ArrayList<View>();

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        FrameLayout row = new FullWidthLayout(getContext());
        row.addView(view);
        mHeaders.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers, or with a null adapter, the adapter is passed straight through without
        // wrapping.
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        int n = getNumColumns();
        // getNumColumns can report a non-positive value before the columns are resolved; falling
        // back to 1 keeps the cell arithmetic and the divisions in getView valid.
        return n > 0 ? n : 1;
    }

    /** Measures its header at the grid's inner width instead of one column's width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // Before the grid has been measured the width is not positive, and the incoming spec
            // is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The header rows first, then the wrapped adapter's items. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the wrapped adapter's change notifications so the grid refreshes through
            // this adapter.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Example: 2 headers in 3 columns take 6 cells, so wrapped item 0 sits at position 6.
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // Header cells are never recycled, since the header instance itself must be
                // returned. Fillers use one extra type, numbered one past the wrapped adapter's
                // types, which is why getViewTypeCount adds one.
                return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getViewTypeCount();
            }
            return mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // With 3 columns, position 4 falls in header row 1 and is not a multiple of 3, so
                // it gets a filler.
                View header = mHeaders.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                View filler = convertView != null ? convertView : new View(getContext());
                filler.setVisibility(INVISIBLE);
                // Matches the row's height to its header; the header's height stays 0 until it has
                // been laid out.
                filler.setMinimumHeight(header.getHeight());
                return filler;
            }
            return mAdapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
