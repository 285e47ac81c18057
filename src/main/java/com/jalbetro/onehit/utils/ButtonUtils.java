package com.jalbetro.onehit.utils;

import android.os.SystemClock;

/**
 * Tells a second tap on the same button within half a second from a real one.
 */
public class ButtonUtils {
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        boolean fast = buttonId == lastButtonId && time - lastClickTime < 500;
        lastClickTime = time;
        lastButtonId = buttonId;
        return fast;
    }
}
