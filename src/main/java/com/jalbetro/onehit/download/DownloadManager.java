/*
 * Downloads every video file of one lesson, one after another, through a FileDownloader and passes
 * its callbacks on to a DownloadManerListener. start() first builds the URL list from the lesson
 * and then begins the download chain. The URL and file that FileDownloader sends with each
 * progress call are dropped. Each callback checks for a null listener, so the listener may be set
 * at any time.
 */
package com.jalbetro.onehit.download;

import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.trainvideo.HitLesson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private HitLesson mHitLesson;
    private DownloadManerListener mManagerListener;
    List<String> urls = new ArrayList<>();

    private FileDownloader mDownloader;


    public DownloadManager(HitLesson hitLesson) {
        mHitLesson = hitLesson;
        mDownloader = new FileDownloader();
    }

    public void start() {
        initUrls();
        mDownloader.setDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onCompleted() {
                if (mManagerListener != null) {
                    mManagerListener.onCompleted();
                }
            }

            @Override
            public void onProgress(int curIndex, int total, String url, File file) {
                if (mManagerListener != null) {
                    mManagerListener.onProgress(curIndex, total);
                }
            }

            @Override
            public void onError() {
                if (mManagerListener != null) {
                    mManagerListener.onDownloadError();
                }
            }
        });
        // Starts with the first URL; later files are chained by FileDownloader itself.
        mDownloader.download();
    }

    public void cancel() {
        mDownloader.canelDownload();
    }

    /**
     * Replaces the list, and setLoadUrl resets the downloader's index to 0, so each start() begins
     * again at the first file.
     */
    public void initUrls() {
        //课程包含的所有的视频源
        urls = VideoFileUtils.filterHitLessonFileUrl(mHitLesson);
        mDownloader.setLoadUrl(urls);//设置要下载的url队列
    }


    public void setManagerListener(DownloadManerListener managerListener) {
        mManagerListener = managerListener;
    }


    public interface DownloadManerListener {
        void onCompleted();

        void onProgress(int curIndex, int totalCount);

        void onDownloadError();
    }
}
