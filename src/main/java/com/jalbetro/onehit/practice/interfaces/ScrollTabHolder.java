package com.jalbetro.onehit.practice.interfaces;

import android.widget.AbsListView;

/**
 * 修练课程详情  页面顶部viewpager
 * 当页面上下滑动，头部相应的伸缩大小
 */
public interface ScrollTabHolder {
    /**
     * 列表滑动对应的头部动画
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     * @param pagePosition
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    /**
     * 头部调整滑动距离
     * @param scrollHeight
     */
    void adjustScroll(int scrollHeight);
}
