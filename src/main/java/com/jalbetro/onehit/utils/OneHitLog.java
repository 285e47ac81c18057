/*
 * Sends debug lines to Android's log under a fixed app tag, unless a tag is passed.
 */
package com.jalbetro.onehit.utils;

import android.util.Log;

public class OneHitLog {
    private static final String TAG = "one_hit";

    public static void d(String text) {
        Log.d(TAG, text);
    }

    public static void d(String tag, String text) {
        Log.d(tag, text);
    }
}
