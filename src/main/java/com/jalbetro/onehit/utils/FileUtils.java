package com.jalbetro.onehit.utils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
