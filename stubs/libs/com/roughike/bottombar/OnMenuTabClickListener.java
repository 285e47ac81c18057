/*
 * Stand-in for com.roughike's BottomBar library (not on Maven Central): the tab listener, called
 * with the menu item id of the tapped tab. Written from the app's callers.
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnMenuTabClickListener {
    void onMenuTabSelected(@IdRes int menuItemId);

    void onMenuTabReSelected(@IdRes int menuItemId);
}
