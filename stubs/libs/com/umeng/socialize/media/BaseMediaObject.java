/*
 * Stand-in for Umeng's social SDK (sign-in and share; not on Maven Central). Plain stand-in
 * written from the app's callers:  the common part of a shared item.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private UMImage mThumb;

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
