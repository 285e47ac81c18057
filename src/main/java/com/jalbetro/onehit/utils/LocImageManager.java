/*
 * Keeps a most-recent-first list of image paths in private shared preferences, stored as one
 * newline-separated string under a single key.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地编辑过的图片: 记下路径, 新的在前
 */
public class LocImageManager {
    /**
     * There is one shared instance, created on the first call. It holds the application context,
     * so no activity is kept alive by it.
     */
    private static LocImageManager manager;
    private SharedPreferences sp;

    private LocImageManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("onehit_loc_images", Context.MODE_PRIVATE);
    }

    public static LocImageManager getManager(Context context) {
        if (manager == null) {
            manager = new LocImageManager(context);
        }
        return manager;
    }

    /**
     * Puts the path at the front and drops any older copy of it, so adding a path again moves it
     * up. For example, saved "b\na" plus "a" becomes "a\nb".
     */
    public void addImage(String path) {
        List<String> images = new ArrayList<>();
        images.add(path);
        String saved = sp.getString("images", "");
        // Splitting an empty string would yield one empty entry, so nothing stored means nothing
        // is carried over.
        if (saved.length() > 0) {
            for (String image : Arrays.asList(saved.split("\n"))) {
                if (!image.equals(path)) {
                    images.add(image);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String image : images) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(image);
        }
        // apply writes the new list to disk in the background and does not wait for the write to
        // finish.
        sp.edit().putString("images", sb.toString()).apply();
    }
}
