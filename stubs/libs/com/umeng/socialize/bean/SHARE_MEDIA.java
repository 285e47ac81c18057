/*
 * Stand-in for Umeng's social SDK (sign-in and share; not on Maven Central). Plain stand-in
 * written from the app's callers:  the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
