package com.jalbetro.onehit.helper;

import android.content.Context;
import android.util.Log;

import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads one lesson media file into the app's files/movies folder (the folder the old lesson
 * screens look in) and reports progress, the local path or a failure to its listener.
 */
public class VideoFileHelper {

    private static final String TAG = "VideoFileHelper";

    private Context mContext;
    private OnDownLoadListener mListener;

    public VideoFileHelper(Context context) {
        mContext = context;
    }

    public void setDownLoadListener(OnDownLoadListener listener) {
        mListener = listener;
    }

    /**
     * Saves url as fileName; the request is tagged with url so it can be cancelled.
     */
    public void downloadVideo(String url, String fileName) {
        OkHttpUtils.get().url(url).tag(url).build().execute(new FileCallBack(movieDir(), fileName) {
            @Override
            public void inProgress(float progress, long total) {
                if (mListener != null) {
                    mListener.onProgress(progress, total);
                }
            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "download failed: " + e);
                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            public void onResponse(File response) {
                if (mListener != null) {
                    mListener.onComplete(response.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Stops the download of url and removes what was saved of fileName.
     */
    public void cancelDownload(String url, String fileName) {
        OkHttpUtils.getInstance().cancelTag(url);
        File file = new File(movieDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    private String movieDir() {
        return mContext.getFilesDir().getAbsolutePath() + "/movies/";
    }

    public interface OnDownLoadListener {
        void onProgress(float progress, long total);

        void onComplete(String filePath);

        void onError();
    }
}
