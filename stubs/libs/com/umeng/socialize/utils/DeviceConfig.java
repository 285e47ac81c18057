/*
 * Stand-in for Umeng's social SDK (sign-in and share; not on Maven Central). Plain stand-in
 * written from the app's callers:  the application context, set by
 * UMShareAPI.get.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
