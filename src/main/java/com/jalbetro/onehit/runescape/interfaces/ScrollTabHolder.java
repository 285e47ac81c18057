/*
 * Declares the callbacks a scroll container uses to report list or EasyRecyclerView scrolling,
 * with a scrollY offset, and to ask its holder to adjust its scroll.
 */
package com.jalbetro.onehit.runescape.interfaces;

import android.widget.AbsListView;

import com.jude.easyrecyclerview.EasyRecyclerView;

public interface ScrollTabHolder {
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount,int scrollY);
 
    public void adjustScroll(int scrollHeight,int distance);

    public void onRecyclerViewScroll(EasyRecyclerView recyclerView, int x, int y,int currentItem,int scrollY);

}
