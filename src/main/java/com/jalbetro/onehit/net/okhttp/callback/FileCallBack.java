/*
 * Streams the response body to a file in 8 KB chunks on the network thread, creating the directory
 * first if needed. After each chunk it posts a progress update to the main thread. Both inProgress
 * variants are called with the same fraction, so a subclass must implement both. The returned File
 * is what onResponse later receives.
 */
package com.jalbetro.onehit.net.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body as destFileDir/destFileName and delivers the File. Progress is reported
 * on the main thread as a fraction of the total length.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    public abstract void inProgress(float progress);

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        // contentLength is -1 when the server sends no length. In that case progress stays 0 for
        // every chunk.
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream truncates an existing file of the same name, so a repeated download
        // overwrites it.
        File file = new File(dir, destFileName);
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Example: with total 20000, after two 8192-byte chunks sum is 16384 and progress
                // is about 0.82. The value is held in a final local so each posted runnable
                // reports its own chunk's value.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                        inProgress(progress);
                    }
                });
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
