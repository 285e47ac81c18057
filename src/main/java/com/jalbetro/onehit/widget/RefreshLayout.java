/*
 * Checks each touch release for a load. When no load or refresh is in progress, a listener is set
 * and the first ListView child shows its last row, it marks itself loading and calls onLoad. The
 * caller must call setLoading(false) once the page arrives, or no further loads fire.
 */
package com.jalbetro.onehit.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView that also asks for the next page when a drag ends with the
 * list's last row on screen.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    private boolean isLoading;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && canLoad()) {
            // Set before the callback so a second release while the page loads does not ask again.
            isLoading = true;
            mOnLoadListener.onLoad();
        }
        // The release is still dispatched normally, whether or not a load began.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        if (isLoading || isRefreshing() || mOnLoadListener == null) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                ListView listView = (ListView) getChildAt(i);
                // With 20 rows, a load fires once the last visible position is 19.
                return listView.getAdapter() != null && listView.getCount() > 0
                        && listView.getLastVisiblePosition() == listView.getCount() - 1;
            }
        }
        return false;
    }
}
