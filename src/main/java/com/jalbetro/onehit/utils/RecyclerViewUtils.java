/*
 * Keeps a guide item at a fixed adapter position aligned to the y offset mSpecificY in a list laid
 * out by a LinearLayoutManager. The owner passes every scroll-state change to setStopStatus.
 * setStopStatus records the item's y, scrolls back to the item if the list has gone past it, and
 * on idle calls getFirstGuideItemStatus. getFirstGuideItemStatus makes the listener reset its mark
 * view and scroll the item to mSpecificY. mOver, touchReturn and mIsAutoScrollToPosition are only
 * ever set to true, so the alignment triggered from setStopStatus happens at most once per
 * instance.
 */
package com.jalbetro.onehit.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.jalbetro.onehit.listener.InitMarkViewListener;

public class RecyclerViewUtils {
    // 滑动靠近顶部结束的View的Position
    private int mFirstGuideItemPosition;
    // 第一通知栏View对象
    private View mFirstGuideItemView;
    // LinearLayoutManager
    private LinearLayoutManager mLayoutManager;
    // y轴距离
    private int mSpecificY;
    // 滑动结束通知监听
    private InitMarkViewListener mListener;

    // 真实的移动距离
    private float moveY;

    // 是否滑动停止
    private boolean mOver;

    // 自动移动到position
    private boolean mIsAutoScrollToPosition;

    // 最大能显示项位置
    private int mLastItemPosition;

    //是否要移动
    private boolean touchReturn;

    public RecyclerViewUtils(LinearLayoutManager layoutManager, int specificY,
                             int firstGuideItemPosition, InitMarkViewListener initMarkViewListener) {
        this.mLayoutManager = layoutManager;
        this.mSpecificY = specificY;
        this.mFirstGuideItemPosition = firstGuideItemPosition;
        this.mListener = initMarkViewListener;
    }

    /**
     * 判断指定Item是否到了指定位置
     * @return true：movey+到了mSpecificY
     */
    public boolean getFirstGuideItemStatus() {
        // Returns true only when it has asked the listener to realign.
        boolean rtnResult = false;

        if (mLayoutManager != null) {
            // 找到第一结束附近的View
            mFirstGuideItemView = mLayoutManager
                    .findViewByPosition(mFirstGuideItemPosition);

            // 取得最大能显示项位置
            mLastItemPosition = mLayoutManager
                    .findLastVisibleItemPosition();

            if (mFirstGuideItemView != null) {
                Log.i("youngly", "moveY = "+moveY + ", mSpecificY = " +mSpecificY + "--" + mLastItemPosition + "----" +mLayoutManager
                        .findLastVisibleItemPosition());
                // mOver is set by setStopStatus once the item's y was at or above mSpecificY. The
                // scroll amount is item y minus mSpecificY. Example: y 120 with mSpecificY 200
                // gives -80.
                if (mOver) {
                    mListener.InitMarkView();
                    mListener.smoothScrollBy(0, -mSpecificY
                            + (int) mFirstGuideItemView.getY());
                    Log.i("youngly", "position = " + mLayoutManager.getPosition(mFirstGuideItemView));
                    touchReturn = true;
                    return true;
                }
            }
        }
        // Reached when the item is not laid out or mOver is false. After an earlier success it
        // repeats the reset and returns true anyway. mFirstGuideItemView was just refreshed and
        // may now be null if the item is off screen; in that case only InitMarkView runs.
        if(touchReturn) {
            Log.i("youngly","touchReturn =" +touchReturn);
            mListener.InitMarkView();
            if (mFirstGuideItemView != null) {
                mListener.smoothScrollBy(0, -mSpecificY
                        + (int) mFirstGuideItemView.getY());
            }
            rtnResult = touchReturn;
        }

        return rtnResult;
    }

    /**
     * 判断滑动是否停止
     */
    public void setStopStatus(int newState) {
        // moveY and mOver change only while the guide item is laid out, and mOver is never
        // cleared.
        if(mFirstGuideItemView!=null){
            moveY = mFirstGuideItemView.getY();
            Log.i("youngly","setStopStatus = " +moveY);
            //判断滑动是否停止状态
            if(moveY <=mSpecificY){
                mOver = true;
            }
        }

        //是否知道指定Item位置
        if (mLayoutManager != null && mFirstGuideItemPosition >= 0
                && mLayoutManager.findFirstVisibleItemPosition() > mFirstGuideItemPosition) {
            //指定Item之后，移动
            mListener.smoothScrollToPosition(mFirstGuideItemPosition);
            Log.i("youngly","mFirstGuideItemPosition = " +mFirstGuideItemPosition);
            // 判断滑动是否停止
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 取得最大能显示项位置
            mLastItemPosition = mLayoutManager.findLastVisibleItemPosition();
            Log.i("youngly","RecyclerView.SCROLL_STATE_IDLE" +mLastItemPosition);
            // mIsAutoScrollToPosition keeps the idle check running only until
            // getFirstGuideItemStatus first returns true.
            if (!mIsAutoScrollToPosition
                    && getFirstGuideItemStatus()) {
                Log.i("youngly","idle");
                mIsAutoScrollToPosition = true;
                touchReturn = true;
            }
        }
    }

    public View getFirstGuideItemView() {
        return mFirstGuideItemView;
    }

    public void setFirstGuideItemView(View firstGuideItemView) {
        this.mFirstGuideItemView = firstGuideItemView;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    public int getSpecificY() {
        return mSpecificY;
    }

    public void setSpecificY(int mSpecificY) {
        this.mSpecificY = mSpecificY;
    }
}
