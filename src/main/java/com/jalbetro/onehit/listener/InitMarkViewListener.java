package com.jalbetro.onehit.listener;

/**
 * MarkView弹出的时候需要的几个操作
 *
 * 1.初始化几个东西和view。
 *
 * 2.处理markview滚动
 *
 */

public interface InitMarkViewListener {
    //初始化几个东西和view
    void InitMarkView();
     //滚动选择到Item的位置
    void smoothScrollToPosition(int position);
    //滚动到你想要到的Item的位置
    void smoothScrollBy(int dx , int dy);
}
