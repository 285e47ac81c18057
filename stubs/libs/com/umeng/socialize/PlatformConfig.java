/*
 * Stand-in for Umeng's social SDK (sign-in and share; not on Maven Central). Plain stand-in
 * written from the app's callers:  the platform keys, which are not used here.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
