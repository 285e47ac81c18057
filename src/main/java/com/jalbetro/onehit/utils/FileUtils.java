/*
 * Checks whether a file exists and deletes files or directory trees by path.
 */
package com.jalbetro.onehit.utils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        // Deletes a directory's contents depth-first before the directory itself, because a
        // directory that still has entries cannot be deleted.
        for (int i = 0; children != null && i < children.length; i++) deleteFile(children[i].getPath());
        // Returns false when the path did not exist or the delete failed.
        return file.exists() && file.delete();
    }
}
