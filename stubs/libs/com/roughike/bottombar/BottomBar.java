/*
 * Stand-in for com.roughike's BottomBar library (not on Maven Central): a working bottom tab
 * bar, written from the app's callers. It is a horizontal LinearLayout with one clickable
 * TextView per item of the menu resource; each tab view has the menu item's id as its view id
 * and as its tag. A tap on another tab selects it and calls onMenuTabSelected(itemId); a tap on
 * the selected tab calls onMenuTabReSelected(itemId). Setting the listener does not call it.
 * attachShy adds the bar at the bottom of the CoordinatorLayout; hide/show toggle visibility.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private static final String STATE_CURRENT_SELECTED_TAB = "STATE_CURRENT_SELECTED_TAB";
    private static final int UNSELECTED_COLOR = Color.GRAY;
    private static final int DEFAULT_SELECTED_COLOR = Color.BLACK;

    private final List<TextView> mTabs = new ArrayList<>();
    private final SparseIntArray mTabColors = new SparseIntArray();
    private OnMenuTabClickListener mMenuListener;
    private int mCurrentTabPosition;
    private int mMaxFixedTabs = 3;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * This only places the bar at the bottom of the CoordinatorLayout. Unlike the library's shy
     * bar, nothing here hides it on scroll, and only hide() and show() change its visibility.
     */
    public static BottomBar attachShy(CoordinatorLayout coordinatorLayout, View userContentView,
                                      Bundle savedInstanceState) {
        BottomBar bottomBar = new BottomBar(coordinatorLayout.getContext());
        if (savedInstanceState != null) {
            bottomBar.mCurrentTabPosition = savedInstanceState.getInt(STATE_CURRENT_SELECTED_TAB, 0);
        }
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        coordinatorLayout.addView(bottomBar, params);
        return bottomBar;
    }

    public void setMaxFixedTabs(int count) {
        // The count is stored but changes nothing in this stub, whereas the library switches to
        // shifting tabs when there are more items than this.
        mMaxFixedTabs = count;
    }

    public void setItems(@MenuRes int menuRes) {
        PopupMenu popupMenu = new PopupMenu(getContext(), this);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(menuRes, menu);
        removeAllViews();
        mTabs.clear();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            final TextView tab = new TextView(getContext());
            tab.setId(item.getItemId());
            tab.setTag(item.getItemId());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setClickable(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
        }
        if (mCurrentTabPosition >= mTabs.size()) {
            mCurrentTabPosition = 0;
        }
        updateTabColors();
    }

    public void setOnMenuTabClickListener(OnMenuTabClickListener listener) {
        mMenuListener = listener;
    }

    /** The text colour of the tab at position while it is selected. */
    public void mapColorForTab(int tabPosition, int color) {
        mTabColors.put(tabPosition, color);
        updateTabColors();
    }

    public void selectTabAtPosition(int position, boolean animate) {
        // animate is ignored here, so the colours switch at once, whereas the library can animate
        // the change.
        selectTab(position);
    }

    public int getCurrentTabPosition() {
        return mCurrentTabPosition;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTED_TAB, mCurrentTabPosition);
    }

    private void selectTab(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        int itemId = (Integer) mTabs.get(position).getTag();
        if (position == mCurrentTabPosition) {
            if (mMenuListener != null) {
                mMenuListener.onMenuTabReSelected(itemId);
            }
            return;
        }
        mCurrentTabPosition = position;
        updateTabColors();
        if (mMenuListener != null) {
            mMenuListener.onMenuTabSelected(itemId);
        }
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabs.size(); i++) {
            int color = i == mCurrentTabPosition
                    ? mTabColors.get(i, DEFAULT_SELECTED_COLOR) : UNSELECTED_COLOR;
            mTabs.get(i).setTextColor(color);
            mTabs.get(i).setSelected(i == mCurrentTabPosition);
        }
    }
}
