/*
 * Returns screen sizes in pixels: the app's width from resources, and the full physical display
 * width and height.
 */
package com.jalbetro.onehit.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Resource display metrics can leave out the navigation bar, so this width may be smaller than
     * the real display.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The whole display's width, the navigation bar included.
     */
    public static int getHasVirtualScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the whole display without subtracting system bars, in the current
        // rotation.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Full display height with the status and navigation bars included; in landscape this is the
     * shorter side.
     */
    public static int getHasVirtualScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
