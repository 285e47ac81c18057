/*
 * Stand-in for Qiniu's Android upload SDK: upload options. The app passes none (null).
 */
package com.qiniu.android.storage;

public final class UploadOptions {
}
