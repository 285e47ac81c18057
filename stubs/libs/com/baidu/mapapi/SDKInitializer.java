/*
 * Stand-in for the Baidu map SDK (not on Maven Central). Plain stand-in written from the app's
 * callers: there is no map engine to start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
