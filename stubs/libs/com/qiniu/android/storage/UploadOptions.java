/*
 * Stand-in for Qiniu's Android upload SDK (Maven Central serves the SDK; what can't be had here is
 * Qiniu's storage cloud, where it uploads): upload options. The app passes none (null).
 */
package com.qiniu.android.storage;

public final class UploadOptions {
}
