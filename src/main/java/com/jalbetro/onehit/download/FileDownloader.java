/*
 * Downloads a list of URLs one at a time into one fixed folder, naming each file with
 * MediaCacheNameGenerator. curIndex marks the current file, and each successful response moves it
 * on and calls download() again until the last file is done. Errors stop the chain, and
 * canelDownload cancels the current request by tag and deletes that file. setLoadUrl has to come
 * before download().
 */
package com.jalbetro.onehit.download;

import android.util.Log;

import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FileDownloader {

    private Object mTag;

    private static final String TAG = "FileDownloader";

    /**
     * Position of the file being fetched, between 0 and totalCount - 1 while a download runs.
     */
    private int curIndex = 0;
    private int totalCount = 0;
    private DownloadListener downloadListener;
    List<String> urls = new ArrayList<>();


    public FileDownloader() {
        // By default the instance itself is the request tag, which lets canelDownload find its own
        // request.
        mTag = FileDownloader.this;
    }

    public FileDownloader(Object tag) {
        mTag = tag;
    }

    /**
     * Starting over at index 0 lets the same instance be reused with a new list.
     */
    public void setLoadUrl(List<String> urls) {
        this.urls = urls;
        this.totalCount = urls.size();
        this.curIndex = 0;
    }

    /**
     * Needs a non-empty list; on an empty one urls.get(0) throws.
     */
    public void download() {
        final String url = urls.get(curIndex);
        Log.d(TAG, "download() url=>" + url);

        final String fileName = MediaCacheNameGenerator.generatorName(url);
        // canelDownload builds the same path, so both places must keep the same folder.
        String destFileDir = "/data/data/com.jalbetro.onehit/movies/";//下载文件保存目录
        OkHttpUtils
                .get()
                .tag(mTag)
                .url(url)
                .build()
                .execute(new FileCallBack(destFileDir, fileName) {

                    // Progress inside a file is ignored; only whole-file steps are reported.
                    @Override
                    public void inProgress(float progress, long total) {
                    }

                    @Override
                    public void inProgress(float progress) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Reports the error and then removes the current file; later URLs are not
                        // fetched.
                        if (downloadListener != null) {
                            downloadListener.onError();
                        }
                        canelDownload();
                    }

                    @Override
                    public void onResponse(File response) {
                        // With 3 URLs, finishing file 0 gives onProgress(1, 3), finishing file 1
                        // gives onProgress(2, 3), and finishing file 2 gives onCompleted with no
                        // progress call for it.
                        if (curIndex == totalCount - 1) {
                            //下载完成
                            if (downloadListener != null) {
                                downloadListener.onCompleted();
                            }
                            return;
                        } else {
                            curIndex++;
                            //通知进度状态
                            if (downloadListener != null) {
                                downloadListener.onProgress(curIndex, totalCount, url, response);
                            }
                            download();//下载下一个
                        }
                    }
                });

    }

    public void canelDownload() {
        // Guards the list lookup when the index is past the end, for example on an empty list.
        if (curIndex >= urls.size()) {
            return;
        }
        //cancel当前的下载任务
        String url = urls.get(curIndex);
        // Cancels by tag, which matches the tag the running request was started with.
        OkHttpUtils.get().url(url).tag(mTag).build().cancel();
        //删除已经下载好的文件
        String filePath = "/data/data/com.jalbetro.onehit/movies/" + MediaCacheNameGenerator.generatorName(url);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface DownloadListener {
        void onCompleted();

        void onProgress(int index, int totalCount, String url, File response);

        void onError();
    }
}
