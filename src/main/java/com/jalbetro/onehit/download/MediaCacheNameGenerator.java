package com.jalbetro.onehit.download;

import android.text.TextUtils;

import com.jalbetro.onehit.utils.MD5;

public class MediaCacheNameGenerator {

    /**
     * Generates md5 for url
     *
     * @param url File url
     * @return md5 for url
     */
    public static String generatorName(String url) {
        String cacheName = "";
        // A null or empty url yields an empty name.
        if (TextUtils.isEmpty(url)) {
            return cacheName;
        }
        String trim = url.trim();//去掉左右空格
        // The query is dropped so the same video with different parameters maps to one file. For
        // example, v.mp4?t=1 and v.mp4?t=2 both hash v.mp4.
        String[] split = trim.split("\\?");
        if (split != null) {
            if (split.length > 0) {
                return MD5.GetMD5Code(split[0]);//删除掉？后的视频参数了
            }
        }
        return MD5.GetMD5Code(url);
    }
}
