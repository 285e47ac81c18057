/*
 * Reads a whole asset file into memory and decodes it as UTF-8, turning any read failure into an
 * empty string after printing the stack trace.
 */
package com.jalbetro.onehit.widget.citypicker;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file of the app's assets.
 */
public class FileUtil {

    /**
     * The file's text (UTF-8), or "" when it cannot be read.
     */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are collected before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads is still decoded whole.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // in stays null when open itself fails, and then the close is skipped.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
