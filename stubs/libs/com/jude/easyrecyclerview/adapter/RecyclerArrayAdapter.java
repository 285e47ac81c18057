/*
 * Stand-in for com.jude's EasyRecyclerView library (not on Maven Central): a working list
 * adapter over a List<T> with headers, footers, a load-more footer and item clicks. Written
 * from the app's callers.
 *
 * Load-more: setMore/setNoMore/setError add one footer (it counts in getFooterCount and goes
 * with removeAllFooter). It shows nothing until data is added. An add of one or more items puts
 * it in the "more" state: it shows the more view, and when it is bound (scrolled into view) the
 * OnLoadMoreListener is called once, until the next add, resumeMore or clear. An add of zero
 * items, or stopMore, shows the no-more view and stops loading. resumeMore shows the more view
 * again. clear() returns it to showing nothing. setError only keeps its view for the caller.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(int position);
    }

    private static final int STATUS_INITIAL = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_NOMORE = 2;

    protected List<T> mObjects;
    private Context mContext;
    private final ArrayList<ItemView> headers = new ArrayList<>();
    private final ArrayList<ItemView> footers = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    private EventFooter mEventFooter;
    private OnLoadMoreListener mLoadMoreListener;
    private int mStatus = STATUS_INITIAL;
    private boolean mLoading;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /** Keeps the given list as its own storage: later adds go into that same list. */
    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    // ---------------------------------------------------------------- data

    public void add(T object) {
        mObjects.add(object);
        dataAdded(1);
        // Each data change here calls notifyDataSetChanged, so every row is rebound and no item
        // animation runs; the library's adapter instead notifies the inserted or removed range,
        // offset by the header count.
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        int count = 0;
        if (collection != null) {
            mObjects.addAll(collection);
            count = collection.size();
        }
        dataAdded(count);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mStatus = STATUS_INITIAL;
        mLoading = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** Number of data items, not counting headers and footers. */
    public int getCount() {
        return mObjects.size();
    }

    // ---------------------------------------------------------------- headers and footers

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    /** Also removes the load-more footer. */
    public void removeAllFooter() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    // ---------------------------------------------------------------- load more

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        setMore(inflate(res), listener);
    }

    public void setMore(View view, OnLoadMoreListener listener) {
        eventFooter().moreView = view;
        mLoadMoreListener = listener;
    }

    public void setNoMore(@LayoutRes int res) {
        eventFooter().noMoreView = inflate(res);
    }

    /** Returns the inflated error view, so the caller can set its click listener. */
    public View setError(@LayoutRes int res) {
        View view = inflate(res);
        eventFooter().errorView = view;
        return view;
    }

    public void stopMore() {
        mStatus = STATUS_NOMORE;
        mLoading = false;
        refreshEventFooter();
    }

    public void resumeMore() {
        mStatus = STATUS_MORE;
        mLoading = false;
        refreshEventFooter();
    }

    private void dataAdded(int count) {
        if (mEventFooter == null) {
            return;
        }
        if (mLoadMoreListener != null) {
            if (count == 0) {
                if (mStatus == STATUS_INITIAL || mStatus == STATUS_MORE) {
                    mStatus = STATUS_NOMORE;
                }
            } else {
                mStatus = STATUS_MORE;
            }
        } else if (mEventFooter.noMoreView != null) {
            mStatus = STATUS_NOMORE;
        }
        mLoading = false;
    }

    private EventFooter eventFooter() {
        if (mEventFooter == null) {
            mEventFooter = new EventFooter();
            addFooter(mEventFooter);
        }
        return mEventFooter;
    }

    private void refreshEventFooter() {
        if (mEventFooter == null) {
            return;
        }
        int index = footers.indexOf(mEventFooter);
        if (index >= 0) {
            notifyItemChanged(headers.size() + mObjects.size() + index);
        }
    }

    private View inflate(@LayoutRes int res) {
        return LayoutInflater.from(mContext).inflate(res, new FrameLayout(mContext), false);
    }

    /** The footer that shows the more, no-more or error view for the current state. */
    private class EventFooter implements ItemView {
        View moreView;
        View noMoreView;
        View errorView;

        @Override
        public View onCreateView(ViewGroup parent) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return container;
        }

        @Override
        public void onBindView(View headerView) {
            FrameLayout container = (FrameLayout) headerView;
            View show = null;
            if (mStatus == STATUS_MORE) {
                show = moreView;
            } else if (mStatus == STATUS_NOMORE) {
                show = noMoreView;
            }
            if (show == null || show.getParent() != container) {
                container.removeAllViews();
                if (show != null) {
                    if (show.getParent() != null) {
                        ((ViewGroup) show.getParent()).removeView(show);
                    }
                    container.addView(show);
                }
            }
            if (mStatus == STATUS_MORE && !mLoading && mLoadMoreListener != null) {
                mLoading = true;
                // Posted: the listener may change the data, which is not allowed during layout.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStatus == STATUS_MORE && mLoadMoreListener != null) {
                            mLoadMoreListener.onLoadMore();
                        }
                    }
                });
            }
        }
    }

    // ---------------------------------------------------------------- clicks

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    // ---------------------------------------------------------------- hooks for subclasses

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** View type of the data item at position (headers not counted). */
    public int getViewType(int position) {
        return 0;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemView extra = extraAt(position);
        if (extra != null) {
            return System.identityHashCode(extra);
        }
        return getViewType(position - headers.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView extra = extraOfType(viewType);
        if (extra != null) {
            View view = extra.onCreateView(parent);
            return new BaseViewHolder(view);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        // Click and long-click listeners are set on every data row, so a listener that is given
        // after the rows exist still works; the library's adapter sets them only when its listener
        // is already set as the row is created.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (mItemClickListener != null && position >= 0 && position < mObjects.size()) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (mItemLongClickListener != null && position >= 0 && position < mObjects.size()) {
                    return mItemLongClickListener.onItemClick(position);
                }
                return false;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemView extra = extraAt(position);
        if (extra != null) {
            extra.onBindView(holder.itemView);
            return;
        }
        holder.setData(getItem(position - headers.size()));
    }

    private ItemView extraAt(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        int footerIndex = position - headers.size() - mObjects.size();
        if (footerIndex >= 0 && footerIndex < footers.size()) {
            return footers.get(footerIndex);
        }
        return null;
    }

    private ItemView extraOfType(int viewType) {
        for (ItemView view : headers) {
            if (System.identityHashCode(view) == viewType) {
                return view;
            }
        }
        for (ItemView view : footers) {
            if (System.identityHashCode(view) == viewType) {
                return view;
            }
        }
        return null;
    }
}
