package com.jalbetro.onehit.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an assets folder to a folder on the device, files already there kept.
 */
public class AssetsUtils {

    public static void copyAssets(Context context, String assetDir, String destDir) throws Exception {
        String[] names = context.getAssets().list(assetDir);
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        for (String name : names) {
            File file = new File(dest, name);
            if (file.exists()) {
                continue;
            }
            InputStream in = context.getAssets().open(assetDir + "/" + name);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }
}
